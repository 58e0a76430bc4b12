package com.baidu.swan.apps.api.module.setting;

public class ActionConfigApi {
    public ActionConfigApi() {
    }
}
