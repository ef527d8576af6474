package org.cocos2dx.javascript.utils;

/**
 * Outcome of a request: whether it succeeded, and the body or the error's message.
 */
public class OkHttpResult {

    public boolean isSuccess;
    public String msg;
}
