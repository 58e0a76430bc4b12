package com.baidu.swan.apps.ua;

public class SwanAppUserAgent {
    public SwanAppUserAgent() {
    }

    public static String signUrl(String text) {
        return null;
    }
}
