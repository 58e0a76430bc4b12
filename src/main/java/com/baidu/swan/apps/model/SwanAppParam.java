/*
 * Provides a fluent Builder that collects a page, base URL, params, extra info, a route tag and a
 * show-web-view flag. Each setter stores its argument as given, accepts any Object including null,
 * and returns the same builder so calls can chain. Calling a setter again replaces the earlier
 * value.
 */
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
        /**
         * Stays false until setShowWebView is called.
         */
        private boolean showWebView;

        public SwanAppParam build() {
            return null;
        }

        public SwanAppParam.Builder setBaseUrl(Object baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public SwanAppParam.Builder setExtraInfo(Object extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public SwanAppParam.Builder setPage(Object page) {
            this.page = page;
            return this;
        }

        public SwanAppParam.Builder setParams(Object params) {
            this.params = params;
            return this;
        }

        public SwanAppParam.Builder setRouteTag(Object routeTag) {
            this.routeTag = routeTag;
            return this;
        }

        public SwanAppParam.Builder setShowWebView(boolean showWebView) {
            this.showWebView = showWebView;
            return this;
        }
    }
}
