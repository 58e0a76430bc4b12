/*
 * Copies the builder's parameter map into its own LinkedHashMap, keeping insertion order, so
 * changes to the builder after build do not reach the request.
 */
package com.baidu.searchbox.http.request;

import java.util.LinkedHashMap;

/**
 * A request whose body is made from name-value parameters.
 */
public abstract class HttpParaRequest<T extends HttpRequestParasBuilder> extends HttpRequest<T> {

    protected LinkedHashMap<String, String> params;

    public HttpParaRequest(T builder) {
        super(builder);
    }

    @Override
    protected void initFromBuilder(T builder) {
        params = new LinkedHashMap<String, String>(builder.params);
    }
}
