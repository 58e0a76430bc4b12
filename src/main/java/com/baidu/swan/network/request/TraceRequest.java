package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;

public class TraceRequest {
    public TraceRequest() {
    }

    public static class TraceRequestBuilder {
        public Object httpUrl;

        public TraceRequestBuilder() {
        }

        public TraceRequestBuilder(AbstractHttpManager abstractHttpManager) {
        }

        public HttpRequest build() {
            return null;
        }

        public TraceRequest buildTraceRequest() {
            return null;
        }

        public void requestFrom(int value) {
        }
    }
}
