package com.baidu.swan.apps.extcore.cores;

public class SwanAppCores {
    public SwanAppCores() {
    }
}
