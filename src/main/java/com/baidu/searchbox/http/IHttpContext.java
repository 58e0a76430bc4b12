package com.baidu.searchbox.http;

import com.baidu.searchbox.http.request.HttpRequest;

/**
 * What the host app tells the http library about a request: the DNS it resolves through and
 * whether it needs a connection pool of its own.
 */
public interface IHttpContext {
    IHttpDns getDns(HttpRequest request);

    boolean needIsolatedPool(HttpRequest request);
}
