package com.baidu.swan.apps.api.module.network;

public class NetworkApi {
    public NetworkApi() {
    }
}
