package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpCommonRequest;
import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;
import com.baidu.searchbox.http.request.HttpRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * TRACE request, with the body the caller set, if any.
 */
public class TraceRequest extends HttpCommonRequest<TraceRequest.TraceRequestBuilder> {

    public static class TraceRequestBuilder extends HttpCommonRequestBuilder<TraceRequestBuilder> {

        public TraceRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public TraceRequest buildTraceRequest() {
            return new TraceRequest(this);
        }

        @Override
        public HttpRequest build() {
            return buildTraceRequest();
        }
    }

    public TraceRequest(TraceRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // Only a body the caller set is sent; the method does not need one.
        return okRequestBuilder.method("TRACE", requestBody).build();
    }
}
