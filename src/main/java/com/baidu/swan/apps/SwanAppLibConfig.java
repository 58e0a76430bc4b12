package com.baidu.swan.apps;

public class SwanAppLibConfig {
    public SwanAppLibConfig() {
    }
}
