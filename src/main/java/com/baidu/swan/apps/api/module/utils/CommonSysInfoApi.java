package com.baidu.swan.apps.api.module.utils;

public class CommonSysInfoApi {
    public CommonSysInfoApi() {
    }
}
