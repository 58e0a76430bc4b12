package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpCommonRequest;
import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;
import com.baidu.searchbox.http.request.HttpRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OPTIONS request, with the body the caller set, if any.
 */
public class OptionsRequest extends HttpCommonRequest<OptionsRequest.OptionsRequestBuilder> {

    public static class OptionsRequestBuilder extends HttpCommonRequestBuilder<OptionsRequestBuilder> {

        public OptionsRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public OptionsRequest buildOptionsRequest() {
            return new OptionsRequest(this);
        }

        @Override
        public HttpRequest build() {
            return buildOptionsRequest();
        }
    }

    public OptionsRequest(OptionsRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // Only a body the caller set is sent; the method does not need one.
        return okRequestBuilder.method("OPTIONS", requestBody).build();
    }
}
