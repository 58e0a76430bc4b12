package com.baidu.swan.apps.swancookie;

public class SwanCookieManager {
    public SwanCookieManager() {
    }

    public static void release(boolean flag) {
    }
}
