// Plain stand-in for the mini-app engine's MasterIsolationHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.core.master.isolation;

public class MasterIsolationHelper {
    public MasterIsolationHelper() {
    }

    public static boolean a(Object obj, String text) {
        return false;
    }

    public static boolean shouldIntercept(Object obj, String text) {
        return false;
    }
}
