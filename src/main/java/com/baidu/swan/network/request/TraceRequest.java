package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import okhttp3.Request;
import okhttp3.RequestBody;

public class TraceRequest extends HttpRequest {
    public TraceRequest() {
    }

    public Request buildRequest(RequestBody requestBody) {
        return null;
    }

    public RequestBody createBody() {
        return null;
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
