package com.baidu.swan.apps.performance.data.appjson;

public class SwanAppJsonBatchParser {
    public SwanAppJsonBatchParser() {
    }
}
