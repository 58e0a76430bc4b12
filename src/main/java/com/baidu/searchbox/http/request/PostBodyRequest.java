/*
 * Makes a POST request whose body comes from the common request layer. The nested builder creates
 * the request, and buildRequest puts the given body on the inherited okhttp builder as the POST
 * body.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST request with the body the caller made (an empty one when none was set).
 */
public class PostBodyRequest extends HttpCommonRequest<PostBodyRequest.PostBodyRequestBuilder> {

    public static class PostBodyRequestBuilder extends HttpCommonRequestBuilder<PostBodyRequestBuilder> {

        public PostBodyRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        @Override
        public PostBodyRequest build() {
            return new PostBodyRequest(this);
        }
    }

    public PostBodyRequest(PostBodyRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // post() sets the method and the body together; build() then produces the immutable okhttp
        // Request.
        return okRequestBuilder.post(body).build();
    }
}
