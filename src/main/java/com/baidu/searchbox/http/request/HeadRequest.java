/*
 * Builds a HEAD from the common request fields, with no body.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HEAD request: asks for the headers of the url only.
 */
public class HeadRequest extends HttpRequest<HeadRequest.HeadRequestBuilder> {

    public static class HeadRequestBuilder extends HttpRequestBuilder<HeadRequestBuilder> {

        public HeadRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        @Override
        public HeadRequest build() {
            return new HeadRequest(this);
        }
    }

    public HeadRequest(HeadRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // Only the method is set here; the HttpRequest constructor already put the url, headers
        // and tag on okRequestBuilder.
        return okRequestBuilder.head().build();
    }
}
