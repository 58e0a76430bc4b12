// Plain stand-in for the mini-app engine's SwanNative (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps;

public class SwanNative {
    public SwanNative() {
    }

    public static String getVersion() {
        return null;
    }
}
