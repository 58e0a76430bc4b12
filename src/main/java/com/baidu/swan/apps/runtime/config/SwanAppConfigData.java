package com.baidu.swan.apps.runtime.config;

public class SwanAppConfigData {
    public SwanAppConfigData() {
    }
}
