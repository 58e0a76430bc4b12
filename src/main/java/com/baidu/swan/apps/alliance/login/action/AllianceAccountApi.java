package com.baidu.swan.apps.alliance.login.action;

public class AllianceAccountApi {
    public AllianceAccountApi() {
    }
}
