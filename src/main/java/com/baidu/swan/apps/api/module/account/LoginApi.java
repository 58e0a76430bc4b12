package com.baidu.swan.apps.api.module.account;

public class LoginApi {
    public LoginApi() {
    }
}
