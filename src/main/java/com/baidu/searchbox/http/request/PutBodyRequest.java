/*
 * Issues a PUT carrying whatever body the common request superclass produces. The class only
 * supplies a builder and overrides buildRequest to use the PUT verb.
 */
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.AbstractHttpManager;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PutBodyRequest extends HttpCommonRequest<PutBodyRequest.PutBodyRequestBuilder> {
    
    public static class PutBodyRequestBuilder extends HttpCommonRequestBuilder<PutBodyRequestBuilder> {

        protected PutBodyRequestBuilder() {
            super(null);
        }

        public PutBodyRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        @Override
        public PutBodyRequest build() {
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
