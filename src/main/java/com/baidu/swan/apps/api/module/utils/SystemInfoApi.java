package com.baidu.swan.apps.api.module.utils;

public class SystemInfoApi {
    public SystemInfoApi() {
    }
}
