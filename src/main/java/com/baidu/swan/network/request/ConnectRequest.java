package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;

public class ConnectRequest {
    public ConnectRequest() {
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
