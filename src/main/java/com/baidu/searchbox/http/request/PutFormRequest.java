/*
 * Sends the request's parameters as a URL-encoded form body using the PUT method. The builder only
 * constructs the request, createBody encodes the params, and buildRequest attaches the resulting
 * body to the inherited OkHttp builder.
 */
package com.baidu.searchbox.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PutFormRequest extends HttpParaRequest<PutFormRequest.PutFormRequestBuilder> {
    
    public static class PutFormRequestBuilder extends HttpRequestParasBuilder<PutFormRequestBuilder> {

        @Override
        public HttpRequest build() {
            return create();
        }
        
        public PutFormRequest create() {
            return new PutFormRequest(this);
        }
        
    }
    
    public PutFormRequest(PutFormRequestBuilder builder) {
        super(builder);
    }
    
    @Override
    protected RequestBody createBody() {
        RequestBody body;
        // With no parameters an empty raw body is sent rather than an empty form, so no form
        // content type is attached.
        if(params == null || params.isEmpty()) {
            body = RequestBody.create(null,new byte[0]);
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            // Entries are added in the map's iteration order, e.g. a LinkedHashMap {a=1, b=2}
            // encodes as a=1&b=2.
            for (Map.Entry<String,String> entry : params.entrySet()) {
                builder.add(entry.getKey(),entry.getValue());
            }
            body = builder.build();
        }
        return body;
    }
    
    @Override
    protected Request buildRequest(RequestBody body) {
        return okRequestBuilder.put(body).build();
    }
}
