package com.baidu.swan.network.request;

public class TraceRequest {
    public TraceRequest() {
    }

    public static class TraceRequestBuilder {
        public TraceRequestBuilder() {
        }
    }
}
