package com.baidu.swan.apps.api.module.setting;

public class SettingApi {
    public SettingApi() {
    }
}
