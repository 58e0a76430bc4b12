package com.baidu.swan.facade.launcher;

public class SwanAppLaunchHelper {
    public SwanAppLaunchHelper() {
    }

    public static void El(String text) {
    }
}
