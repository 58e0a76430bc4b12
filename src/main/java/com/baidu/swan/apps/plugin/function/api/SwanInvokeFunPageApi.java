package com.baidu.swan.apps.plugin.function.api;

public class SwanInvokeFunPageApi {
    public SwanInvokeFunPageApi() {
    }
}
