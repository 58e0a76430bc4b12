package com.baidu.swan.apps.system.vibrate.utils;

public class SwanAppVibrateManager {
    public SwanAppVibrateManager() {
    }

    // TODO-I14 unknown: ["deref:vibrate"] com/baidu/swan/apps/view/SwanAppHalfScreenView.java:624
    public static Object getInstance() {
        return null;
    }
}
