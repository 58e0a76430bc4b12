package com.baidu.swan.apps.api.module.system;

public class GyroscopeApi {
    public GyroscopeApi() {
    }
}
