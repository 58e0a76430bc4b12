package com.baidu.swan.apps.api.module.network;

public class CallServiceApi {
    public CallServiceApi() {
    }
}
