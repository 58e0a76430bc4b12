/*
 * Adds one setter, requestBody, to the base builder; the body passes unchanged to
 * HttpCommonRequest at build time, and null leaves it unset.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.RequestBody;

/**
 * A builder of requests that carry a body made by the caller.
 */
public abstract class HttpCommonRequestBuilder<T extends HttpCommonRequestBuilder> extends HttpRequestBuilder<T> {

    protected RequestBody requestBody;

    public HttpCommonRequestBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @SuppressWarnings("unchecked")
    public T requestBody(RequestBody body) {
        this.requestBody = body;
        return (T) this;
    }
}
