/*
 * Builds a DELETE from the shared request fields and takes its body from HttpCommonRequest, which
 * sends an empty body when the caller gave none. The builder adds only the body setter and the
 * build step.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * DELETE request, with the body the caller set (an empty one when none was set).
 */
public class DeleteRequest extends HttpCommonRequest<DeleteRequest.DeleteRequestBuilder> {

    public static class DeleteRequestBuilder extends HttpCommonRequestBuilder<DeleteRequestBuilder> {

        public DeleteRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        @Override
        public DeleteRequest build() {
            return new DeleteRequest(this);
        }
    }

    public DeleteRequest(DeleteRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // The body from createBody is never null here, so the DELETE always carries a body,
        // whether empty or not.
        return okRequestBuilder.delete(body).build();
    }
}
