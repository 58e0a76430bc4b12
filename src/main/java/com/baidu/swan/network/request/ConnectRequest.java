package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ConnectRequest extends HttpRequest {
    public ConnectRequest() {
    }

    public Request buildRequest(RequestBody requestBody) {
        return null;
    }

    public RequestBody createBody() {
        return null;
    }

    public static class ConnectRequestBuilder {
        public Object httpUrl;

        public ConnectRequestBuilder() {
        }

        public ConnectRequestBuilder(AbstractHttpManager abstractHttpManager) {
        }

        public HttpRequest build() {
            return null;
        }

        public ConnectRequest buildConnectRequest() {
            return null;
        }

        public void requestFrom(int value) {
        }
    }
}
