package com.baidu.swan.apps.model;

public class SwanAppParam {
    public SwanAppParam() {
    }

    public static class Builder {
        public Builder() {
        }

        private Object baseUrl;
        private Object extraInfo;
        private Object page;
        private Object params;
        private Object routeTag;
        private boolean showWebView;

        public SwanAppParam build() {
            return null;
        }

        public SwanAppParam.Builder setBaseUrl(Object obj) {
            this.baseUrl = obj;
            return this;
        }

        public SwanAppParam.Builder setExtraInfo(Object obj) {
            this.extraInfo = obj;
            return this;
        }

        public SwanAppParam.Builder setPage(Object obj) {
            this.page = obj;
            return this;
        }

        public SwanAppParam.Builder setParams(Object obj) {
            this.params = obj;
            return this;
        }

        public SwanAppParam.Builder setRouteTag(Object obj) {
            this.routeTag = obj;
            return this;
        }

        public SwanAppParam.Builder setShowWebView(boolean flag) {
            this.showWebView = flag;
            return this;
        }
    }
}
