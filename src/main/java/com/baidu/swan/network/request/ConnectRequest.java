package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpCommonRequest;
import com.baidu.searchbox.http.request.HttpCommonRequestBuilder;
import com.baidu.searchbox.http.request.HttpRequest;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * CONNECT request, with the body the caller set, if any.
 */
public class ConnectRequest extends HttpCommonRequest<ConnectRequest.ConnectRequestBuilder> {

    public static class ConnectRequestBuilder extends HttpCommonRequestBuilder<ConnectRequestBuilder> {

        public ConnectRequestBuilder(AbstractHttpManager httpManager) {
            super(httpManager);
        }

        public ConnectRequest buildConnectRequest() {
            return new ConnectRequest(this);
        }

        @Override
        public HttpRequest build() {
            return buildConnectRequest();
        }
    }

    public ConnectRequest(ConnectRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // Only a body the caller set is sent; the method does not need one.
        return okRequestBuilder.method("CONNECT", requestBody).build();
    }
}
