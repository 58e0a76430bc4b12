package com.baidu.swan.apps.runtime.config;

public class PageConfigData {
    public PageConfigData() {
    }
}
