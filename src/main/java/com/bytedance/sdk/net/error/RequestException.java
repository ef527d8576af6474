/*
 * Exception for a failed request, built empty or passing an underlying cause to its base class.
 */
package com.bytedance.sdk.net.error;

public class RequestException extends BaseRequestException {

    public RequestException() {
        super();
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
