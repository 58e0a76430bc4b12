package com.baidu.swan.apps.lifecycle;

public class SwanAppLifecycle {
    public SwanAppLifecycle() {
    }
}
