package com.baidu.swan.network.request;

public class ConnectRequest {
    public ConnectRequest() {
    }

    public static class ConnectRequestBuilder {
        public ConnectRequestBuilder() {
        }
    }
}
