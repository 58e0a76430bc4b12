package com.baidu.swan.apps.api.module.utils;

public class CheckAppInstallApi {
    public CheckAppInstallApi() {
    }
}
