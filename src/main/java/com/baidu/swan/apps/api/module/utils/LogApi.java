package com.baidu.swan.apps.api.module.utils;

public class LogApi {
    public LogApi() {
    }
}
