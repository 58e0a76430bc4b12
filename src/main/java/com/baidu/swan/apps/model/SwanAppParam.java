package com.baidu.swan.apps.model;

public class SwanAppParam {
    public SwanAppParam() {
    }

    public static class Builder {
        public Builder() {
        }
    }
}
