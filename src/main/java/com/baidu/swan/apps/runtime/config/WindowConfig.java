package com.baidu.swan.apps.runtime.config;

public class WindowConfig {
    public WindowConfig() {
    }

    public static WindowConfig createDefault() {
        return null;
    }
}
