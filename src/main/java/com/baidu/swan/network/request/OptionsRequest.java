package com.baidu.swan.network.request;

public class OptionsRequest {
    public OptionsRequest() {
    }

    public static class OptionsRequestBuilder {
        public OptionsRequestBuilder() {
        }
    }
}
