/*
 * Mirrors ResponseCallback with the same three steps, but parseResponse also receives the
 * request's NetworkStatRecord. It does not extend ResponseCallback, so the two are not
 * interchangeable.
 */
package com.baidu.searchbox.http.callback;

import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import okhttp3.Response;

/**
 * A response callback that also gets the request's statistics record while parsing.
 */
public abstract class StatResponseCallback<T> {

    public abstract T parseResponse(Response response, int statusCode, NetworkStatRecord record) throws Exception;

    public abstract void onSuccess(T result, int statusCode);

    public abstract void onFail(Exception exception);
}
