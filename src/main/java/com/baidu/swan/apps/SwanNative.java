package com.baidu.swan.apps;

public class SwanNative {
    public SwanNative() {
    }

    public static String getVersion() {
        return null;
    }
}
