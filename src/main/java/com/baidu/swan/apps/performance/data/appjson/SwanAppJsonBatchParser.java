package com.baidu.swan.apps.performance.data.appjson;

public class SwanAppJsonBatchParser {
    public SwanAppJsonBatchParser() {
    }

    public static SwanAppJsonBatchParser getInstance() {
        return null;
    }

    public void clearCache(String text) {
    }
}
