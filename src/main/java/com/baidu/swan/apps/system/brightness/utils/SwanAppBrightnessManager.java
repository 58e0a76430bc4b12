package com.baidu.swan.apps.system.brightness.utils;

public class SwanAppBrightnessManager {
    public SwanAppBrightnessManager() {
    }
}
