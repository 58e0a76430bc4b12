/*
 * Builds a GET from the common request fields; createBody returns null and buildRequest ignores
 * its argument.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET request: the url and headers only, no body.
 */
public class GetRequest extends HttpRequest<GetRequest.GetRequestBuilder> {

    public static class GetRequestBuilder extends HttpRequestBuilder<GetRequestBuilder> {

        public GetRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        @Override
        public GetRequest build() {
            return new GetRequest(this);
        }
    }

    public GetRequest(GetRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected RequestBody createBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // get() sets the method on the shared okRequestBuilder, so each buildOkRequest yields a
        // fresh GET from the same url and headers.
        return okRequestBuilder.get().build();
    }
}
