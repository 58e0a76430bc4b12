package com.baidu.swan.apps.console.property;

public class SwanAppPropertyWindow {
    public SwanAppPropertyWindow() {
    }
}
