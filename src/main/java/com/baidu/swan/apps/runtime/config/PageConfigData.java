package com.baidu.swan.apps.runtime.config;

public class PageConfigData {
    public PageConfigData() {
    }

    public WindowConfig createWindowConfig(String text, String text2, Object obj) {
        return null;
    }

    public WindowConfig getWindowConfig(String text, String text2, Object obj) {
        return null;
    }
}
