package com.baidu.swan.apps.api.module.utils;

public class CloseAppApi {
    public CloseAppApi() {
    }
}
