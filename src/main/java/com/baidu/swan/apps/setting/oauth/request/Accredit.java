package com.baidu.swan.apps.setting.oauth.request;

public class Accredit {
    public Accredit() {
    }
}
