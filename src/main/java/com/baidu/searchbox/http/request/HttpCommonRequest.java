/*
 * Carries the caller's RequestBody from the builder into the request. It supplies that body, or an
 * empty one, when the subclass builds its OkHttp request.
 */
package com.baidu.searchbox.http.request;

import okhttp3.RequestBody;

/**
 * A request whose body the caller made; no body is sent as an empty one.
 */
public abstract class HttpCommonRequest<T extends HttpCommonRequestBuilder> extends HttpRequest<T> {

    protected RequestBody requestBody;

    public HttpCommonRequest(T builder) {
        super(builder);
    }

    @Override
    protected void initFromBuilder(T builder) {
        // Runs from the HttpRequest constructor, before this class's field initializers would run,
        // so requestBody must keep having no initializer or that would overwrite this value.
        requestBody = builder.requestBody;
    }

    @Override
    protected RequestBody createBody() {
        return requestBody != null ? requestBody : RequestBody.create(null, new byte[0]);
    }
}
