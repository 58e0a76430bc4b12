package com.baidu.swan.apps.runtime.config;

public class SwanAppConfigData {
    public Object windowConfig;

    public SwanAppConfigData() {
    }

    public String toConfigString() {
        return null;
    }
}
