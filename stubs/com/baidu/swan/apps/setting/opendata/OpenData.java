// Plain stand-in for the mini-app engine's OpenData (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.setting.opendata;

public class OpenData {
    public OpenData() {
    }

    public static void release() {
    }
}
