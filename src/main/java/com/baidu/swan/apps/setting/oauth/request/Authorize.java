package com.baidu.swan.apps.setting.oauth.request;

public class Authorize {
    public Authorize() {
    }
}
