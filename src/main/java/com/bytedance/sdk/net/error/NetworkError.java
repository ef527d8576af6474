/*
 * Marks a failed request, optionally keeping the server's response, through the base constructors.
 */
package com.bytedance.sdk.net.error;

import com.bytedance.sdk.net.core.NetworkResponse;

public class NetworkError extends BaseRequestException {

    public NetworkError() {
        super();
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
