package com.baidu.swan.apps;

public class SwanAppLibConfig {
    public static boolean DEBUG;

    public SwanAppLibConfig() {
    }
}
