package com.bytedance.sdk.net.error;

import com.bytedance.sdk.net.core.NetworkResponse;

/**
 * Base of the request errors; keeps the server's response where there was one.
 */
public class BaseRequestException extends Exception {

    public final NetworkResponse networkResponse;

    public BaseRequestException() {
        networkResponse = null;
    }

    public BaseRequestException(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public BaseRequestException(NetworkResponse response) {
        networkResponse = response;
    }
}
