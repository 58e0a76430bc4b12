package com.baidu.swan.apps.api.module.account;

public class BaiduAccountApi {
    public BaiduAccountApi() {
    }
}
