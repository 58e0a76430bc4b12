package com.baidu.searchbox.config;

public class AppConfig {
    public AppConfig() {
    }

    public static void c(boolean flag, boolean flag2, boolean flag3, boolean flag4) {
    }
}
