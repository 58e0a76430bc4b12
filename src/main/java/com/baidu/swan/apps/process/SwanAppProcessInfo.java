package com.baidu.swan.apps.process;

public class SwanAppProcessInfo {
    public SwanAppProcessInfo() {
    }
}
