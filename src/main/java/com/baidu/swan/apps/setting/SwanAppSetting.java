package com.baidu.swan.apps.setting;

public class SwanAppSetting {
    public SwanAppSetting() {
    }

    public void release() {
    }
}
