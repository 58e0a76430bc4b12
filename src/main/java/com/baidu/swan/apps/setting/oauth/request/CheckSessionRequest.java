package com.baidu.swan.apps.setting.oauth.request;

public class CheckSessionRequest {
    public CheckSessionRequest() {
    }
}
