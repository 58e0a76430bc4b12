package com.baidu.swan.apps.util;

public class SwanAppSelectUtil {
    public SwanAppSelectUtil() {
    }

    public static boolean needsFirstLabel(String text) {
        return false;
    }

    public static boolean needsSecondLabel(String text) {
        return false;
    }
}
