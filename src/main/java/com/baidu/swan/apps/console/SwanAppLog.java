package com.baidu.swan.apps.console;

public class SwanAppLog {
    public SwanAppLog() {
    }
}
