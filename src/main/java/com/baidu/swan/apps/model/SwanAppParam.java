package com.baidu.swan.apps.model;

public class SwanAppParam {
    public SwanAppParam() {
    }

    public static class Builder {
        public Builder() {
        }

        // TODO-I14 unknown: ["deref:setParams"] com/baidu/swan/apps/embed/page/SwanEmbedPageManager.java:325
        public Object setPage(Object obj) {
            return null;
        }
    }
}
