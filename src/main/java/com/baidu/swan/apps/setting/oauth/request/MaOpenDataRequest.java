package com.baidu.swan.apps.setting.oauth.request;

public class MaOpenDataRequest {
    public MaOpenDataRequest() {
    }
}
