package com.baidu.swan.apps;

public class SwanNative {
    public SwanNative() {
    }
}
