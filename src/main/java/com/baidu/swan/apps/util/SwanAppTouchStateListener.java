package com.baidu.swan.apps.util;

public class SwanAppTouchStateListener {
    public SwanAppTouchStateListener() {
    }
}
