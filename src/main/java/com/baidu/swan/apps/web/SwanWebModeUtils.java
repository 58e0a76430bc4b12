package com.baidu.swan.apps.web;

public class SwanWebModeUtils {
    public SwanWebModeUtils() {
    }

    public static String buildUrl(Object obj) {
        return null;
    }
}
