package com.baidu.swan.apps.api.module.subscription;

public class RequestSubscribeFormIdApi {
    public RequestSubscribeFormIdApi() {
    }
}
