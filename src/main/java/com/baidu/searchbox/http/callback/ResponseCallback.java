/*
 * Splits handling into parseResponse, which turns the response and status code into a result or
 * throws, and the onSuccess and onFail outcomes.
 */
package com.baidu.searchbox.http.callback;

import okhttp3.Response;

/**
 * Parses a response off the main thread, then gets the parsed result or the failure.
 */
public abstract class ResponseCallback<T> {

    public abstract T parseResponse(Response response, int statusCode) throws Exception;

    public abstract void onSuccess(T result, int statusCode);

    public abstract void onFail(Exception exception);
}
