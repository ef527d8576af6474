package com.bytedance.sdk.net.core;

import java.util.Map;

/**
 * What a server answered: the status code, the headers and the raw body.
 */
public class NetworkResponse {

    public final int statusCode;
    public final Map<String, String> headers;
    public final byte[] data;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
