/*
 * Builds a POST request whose body is a single string, defaulting to text/plain when no media type
 * is given. The builder collects the content and media type, the request copies them, and
 * createBody turns them into an OkHttp body. Null or empty content yields an empty body with no
 * media type.
 */
package com.baidu.searchbox.http.request;

import android.text.TextUtils;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest extends HttpRequest<PostStringRequest.PostStringRequestBuilder> {

    public static class PostStringRequestBuilder extends HttpRequestBuilder<PostStringRequestBuilder> {

        private String content;
        private MediaType mediaType;

        /**
         * Passes a null manager to the superclass; the public constructor is the one that takes a
         * manager.
         */
        protected PostStringRequestBuilder() {
            super(null);
        }

        public PostStringRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public PostStringRequestBuilder content(String content) {
            this.content = content;
            return this;
        }

        public PostStringRequestBuilder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }
        
        @Override
        public HttpRequest build() {
            return new PostStringRequest(this);
        }
        
    }

    private static final MediaType DEFAULT_MEDIA_TYPE = MediaType.parse("text/plain");
    private MediaType mediaType;
    private String content;
    
    public PostStringRequest(PostStringRequestBuilder builder) {
        super(builder);
        this.content = builder.content;
        this.mediaType = builder.mediaType;
        // A null media type falls back to text/plain, so non-empty content always goes out with a
        // type.
        if(mediaType == null) mediaType = DEFAULT_MEDIA_TYPE;
    }

    @Override
    protected void initFromBuilder(PostStringRequestBuilder builder) {
        // Repeats the constructor's copying and default, so the fields hold the builder's values
        // whichever of the two paths sets them.
        this.content = builder.content;
        this.mediaType = builder.mediaType;
        if(mediaType == null) mediaType = DEFAULT_MEDIA_TYPE;
    }
    
    @Override
    protected RequestBody createBody() {
        RequestBody body;
        // TextUtils.isEmpty treats both null and "" as empty, and both produce the empty untyped
        // body.
        if(!TextUtils.isEmpty(content)) {
            body = RequestBody.create(mediaType,content);
        } else {
            body = RequestBody.create(null,new byte[0]);
        }
        return body;
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        return okRequestBuilder.post(body).build();
    }
}
