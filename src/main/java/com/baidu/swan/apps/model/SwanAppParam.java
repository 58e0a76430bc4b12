package com.baidu.swan.apps.model;

public class SwanAppParam {
    public SwanAppParam() {
    }

    public static class Builder {
        public Builder() {
        }

        public SwanAppParam build() {
            return null;
        }

        public SwanAppParam.Builder setBaseUrl(Object obj) {
            return null;
        }

        public SwanAppParam.Builder setExtraInfo(Object obj) {
            return null;
        }

        public SwanAppParam.Builder setPage(Object obj) {
            return null;
        }

        public SwanAppParam.Builder setParams(Object obj) {
            return null;
        }

        public SwanAppParam.Builder setRouteTag(Object obj) {
            return null;
        }

        public SwanAppParam.Builder setShowWebView(boolean flag) {
            return null;
        }
    }
}
