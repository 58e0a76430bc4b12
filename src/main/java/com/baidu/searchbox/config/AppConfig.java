package com.baidu.searchbox.config;

public class AppConfig {
    public AppConfig() {
    }
}
