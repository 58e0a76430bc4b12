package com.baidu.swan.apps.system.vibrate.utils;

public class SwanAppVibrateManager {
    public SwanAppVibrateManager() {
    }
}
