// Plain stand-in for the mini-app engine's SwanAppUserAgent (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.ua;

public class SwanAppUserAgent {
    public SwanAppUserAgent() {
    }

    public static String signUrl(String text) {
        return null;
    }
}
