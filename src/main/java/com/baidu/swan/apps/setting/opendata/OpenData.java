package com.baidu.swan.apps.setting.opendata;

public class OpenData {
    public OpenData() {
    }

    public static void release() {
    }
}
