package com.baidu.swan.apps.model;

public class SwanAppParam {
    public SwanAppParam() {
    }

    public static class Builder {
        public Builder() {
        }

        public SwanAppParam.Builder setPage(Object obj) {
            return null;
        }

        public SwanAppParam.Builder setParams(Object obj) {
            return null;
        }
    }
}
