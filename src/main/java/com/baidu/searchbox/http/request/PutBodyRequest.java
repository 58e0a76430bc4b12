package com.baidu.searchbox.http.request;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * PUT request. The body comes from the inherited createBody; only the HTTP method differs here.
 */
public class PutBodyRequest extends HttpCommonRequest<PutBodyRequest.PutBodyRequestBuilder> {
    
    public static class PutBodyRequestBuilder extends HttpCommonRequestBuilder<PutBodyRequestBuilder> {

        protected PutBodyRequestBuilder() {
            super(null);
        }

        @Override
        public HttpRequest build() {
            return create();
        }
        
        public PutBodyRequest create() {
            return new PutBodyRequest(this);
        }
        
    }
    
    public PutBodyRequest(PutBodyRequestBuilder builder) {
        super(builder);
    }
    
    @Override
    protected Request buildRequest(RequestBody body) {
        return okRequestBuilder.put(body).build();
    }
}
