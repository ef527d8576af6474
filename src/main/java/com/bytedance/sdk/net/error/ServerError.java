/*
 * Network error subtype, built empty or from a NetworkResponse handed to its parent constructor.
 */
package com.bytedance.sdk.net.error;

import com.bytedance.sdk.net.core.NetworkResponse;

public class ServerError extends NetworkError {
    public ServerError() {
        super();
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
