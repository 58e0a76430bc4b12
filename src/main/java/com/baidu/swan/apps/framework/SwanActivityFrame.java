package com.baidu.swan.apps.framework;

public class SwanActivityFrame {
    public SwanActivityFrame() {
    }
}
