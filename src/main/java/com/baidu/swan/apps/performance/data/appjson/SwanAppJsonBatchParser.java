package com.baidu.swan.apps.performance.data.appjson;

public class SwanAppJsonBatchParser {
    public SwanAppJsonBatchParser() {
    }

    // TODO-I14 unknown: ["deref:clearCache"] com/baidu/swan/apps/lifecycle/AiBaseController.java:138
    public static Object getInstance() {
        return null;
    }
}
