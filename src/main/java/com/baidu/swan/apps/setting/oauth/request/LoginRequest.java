package com.baidu.swan.apps.setting.oauth.request;

public class LoginRequest {
    public LoginRequest() {
    }
}
