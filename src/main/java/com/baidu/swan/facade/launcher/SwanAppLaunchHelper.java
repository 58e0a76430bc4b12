package com.baidu.swan.facade.launcher;

public class SwanAppLaunchHelper {
    public SwanAppLaunchHelper() {
    }
}
