package com.baidu.swan.apps.api.module.account;

public class CheckSessionApi {
    public CheckSessionApi() {
    }
}
