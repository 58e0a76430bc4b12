/*
 * Callbacks a statistics sink receives over one request's life. Each is keyed by the request
 * object of type T, with timestamps passed in by the caller.
 */
package com.baidu.searchbox.http.statistics;

import okhttp3.Request;

/**
 * Told of each request's start, engine, failures and end.
 */
public interface NetworkStat<T> {
    void onStart(T request, long time);

    void setNetEngine(T request, int engine);

    void onException(T request, Exception exception);

    void onFinish(T request, long time);
}
