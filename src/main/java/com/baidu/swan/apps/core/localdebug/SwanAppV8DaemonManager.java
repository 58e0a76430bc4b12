package com.baidu.swan.apps.core.localdebug;

public class SwanAppV8DaemonManager {
    public SwanAppV8DaemonManager() {
    }
}
