/*
 * Implementations send one request with additional headers and return a Response, or throw
 * IOException.
 */
package com.bytedance.sdk.net.transport;

import com.bytedance.sdk.net.core.Request;
import com.bytedance.sdk.net.core.Response;
import java.io.IOException;
import java.util.Map;

public interface RequestExecutor {
    Response performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException;
}
