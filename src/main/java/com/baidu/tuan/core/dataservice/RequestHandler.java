/*
 * Every method gets the request back, so one handler can follow several requests at once and tell
 * them apart.
 */
package com.baidu.tuan.core.dataservice;

/**
 * Follows a request of a data service: its start, progress, and its end with a response,
 * finished or failed.
 */
public interface RequestHandler<T extends Request, R extends Response> {
    void onRequestStart(T request);

    void onRequestProgress(T request, int count, int total);

    void onRequestFinish(T request, R response);

    void onRequestFailed(T request, R response);
}
