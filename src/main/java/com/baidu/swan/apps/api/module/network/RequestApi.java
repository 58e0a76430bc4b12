package com.baidu.swan.apps.api.module.network;

public class RequestApi {
    public RequestApi() {
    }
}
