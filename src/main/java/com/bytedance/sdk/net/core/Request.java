package com.bytedance.sdk.net.core;

/**
 * A request that a RequestExecutor performs, answering with a value of type T.
 */
public abstract class Request<T> {
}
