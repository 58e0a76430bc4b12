package com.baidu.swan.apps.api.module.account;

public class OpenIdApi {
    public OpenIdApi() {
    }
}
