package com.baidu.swan.apps.api.result;

public class SwanApiResult {
    public SwanApiResult() {
    }
}
