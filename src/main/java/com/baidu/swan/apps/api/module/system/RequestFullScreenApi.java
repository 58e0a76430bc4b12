package com.baidu.swan.apps.api.module.system;

public class RequestFullScreenApi {
    public RequestFullScreenApi() {
    }
}
