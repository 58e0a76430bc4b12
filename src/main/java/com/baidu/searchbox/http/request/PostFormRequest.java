/*
 * Sends the builder's parameters as a form-encoded POST body. The nested builder collects them,
 * createBody turns them into an okhttp FormBody, and buildRequest attaches that body as the POST
 * body.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with the params sent as an application/x-www-form-urlencoded body.
 */
public class PostFormRequest extends HttpParaRequest<PostFormRequest.PostFormRequestBuilder> {

    public static class PostFormRequestBuilder extends HttpRequestParasBuilder<PostFormRequestBuilder> {

        public PostFormRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        @Override
        public PostFormRequest build() {
            return new PostFormRequest(this);
        }
    }

    public PostFormRequest(PostFormRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected RequestBody createBody() {
        FormBody.Builder builder = new FormBody.Builder();
        // With no parameters, or a null map, an empty form is still built, so the request gets a
        // body either way.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // FormBody.Builder.add url-encodes each name and value before they go into the
                // body.
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return okRequestBuilder.post(body).build();
    }
}
