package com.baidu.swan.apps.system.vibrate.utils;

public class SwanAppVibrateManager {
    public SwanAppVibrateManager() {
    }

    public static SwanAppVibrateManager getInstance() {
        return null;
    }

    public void vibrate() {
    }
}
