// Plain stand-in for the mini-app engine's SwanCookieManager (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.swancookie;

public class SwanCookieManager {
    public SwanCookieManager() {
    }

    public static void release(boolean flag) {
    }
}
