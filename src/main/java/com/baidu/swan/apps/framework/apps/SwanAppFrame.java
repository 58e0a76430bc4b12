package com.baidu.swan.apps.framework.apps;

public class SwanAppFrame {
    public SwanAppFrame() {
    }
}
