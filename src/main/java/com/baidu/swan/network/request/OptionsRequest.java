package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OptionsRequest extends HttpRequest {
    public OptionsRequest() {
    }

    public Request buildRequest(RequestBody requestBody) {
        return null;
    }

    public RequestBody createBody() {
        return null;
    }

    public static class OptionsRequestBuilder {
        public Object httpUrl;

        public OptionsRequestBuilder() {
        }

        public OptionsRequestBuilder(AbstractHttpManager abstractHttpManager) {
        }

        public HttpRequest build() {
            return null;
        }

        public OptionsRequest buildOptionsRequest() {
            return null;
        }

        public void requestFrom(int value) {
        }
    }
}
