package com.baidu.swan.apps.core.turbo;

public class SwanAppCoreRuntime {
    public SwanAppCoreRuntime() {
    }
}
