package com.bytedance.sdk.net.core;

/**
 * What a RequestExecutor hands back for a performed request.
 */
public abstract class Response {
}
