package com.baidu.swan.apps.runtime.config;

public class SwanAppConfigData {
    public static Object windowConfig;

    public SwanAppConfigData() {
    }

    public String toConfigString() {
        return null;
    }
}
