// Plain stand-in for the mini-app engine's SwanAppSelectUtil (the engine is not rebuilt here): its members do nothing or answer empty.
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
