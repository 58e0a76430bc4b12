package com.baidu.swan.network.request;

import com.baidu.searchbox.http.AbstractHttpManager;
import com.baidu.searchbox.http.request.HttpRequest;

public class OptionsRequest {
    public OptionsRequest() {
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
