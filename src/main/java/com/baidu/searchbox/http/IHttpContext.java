/*
 * Lets the host supply, for each request, the DNS to resolve through and whether the request gets
 * a connection pool of its own. For each manager it supplies a new statistics sink.
 */
package com.baidu.searchbox.http;

import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.searchbox.http.statistics.NetworkStat;

import okhttp3.Request;

/**
 * What the host app tells the http library about a request: the DNS it resolves through and
 * whether it needs a connection pool of its own.
 */
public interface IHttpContext {
    IHttpDns getDns(HttpRequest request);

    boolean needIsolatedPool(HttpRequest request);

    /**
     * A fresh statistics sink for a manager's requests.
     */
    NetworkStat<Request> getNewNetworkStat();
}
