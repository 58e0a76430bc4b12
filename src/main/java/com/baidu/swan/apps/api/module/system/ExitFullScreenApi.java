package com.baidu.swan.apps.api.module.system;

public class ExitFullScreenApi {
    public ExitFullScreenApi() {
    }
}
