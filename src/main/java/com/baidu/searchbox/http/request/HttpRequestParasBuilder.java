/*
 * Gathers name-value parameters for a request builder. Each adder stores into one
 * insertion-ordered map and returns the builder as its subclass type, so calls can be chained.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A builder of requests that carry name-value parameters.
 */
public abstract class HttpRequestParasBuilder<T extends HttpRequestParasBuilder> extends HttpRequestBuilder<T> {

    /**
     * LinkedHashMap keeps first-insertion order. Adding a name again overwrites its value without
     * moving it, and putAll in params does the same for each given entry.
     */
    protected LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public HttpRequestParasBuilder() {
        super(null);
    }

    public HttpRequestParasBuilder(AbstractHttpManager httpManager) {
        super(httpManager);
    }

    @SuppressWarnings("unchecked")
    public T addParam(String name, String value) {
        params.put(name, value);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params.putAll(params);
        return (T) this;
    }
}
