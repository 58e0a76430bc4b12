package com.baidu.swan.apps.api.module.subscription;

public class SubscribeServiceApi {
    public SubscribeServiceApi() {
    }
}
