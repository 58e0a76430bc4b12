package com.baidu.swan.apps.api.base;

public class SwanBaseApi {
    public SwanBaseApi() {
    }
}
