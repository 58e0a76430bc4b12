// Plain stand-in for the mini-app engine's SwanWebModeUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.web;

public class SwanWebModeUtils {
    public SwanWebModeUtils() {
    }

    public static String buildUrl(Object obj) {
        return null;
    }
}
