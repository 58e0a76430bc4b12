// Plain stand-in for the mini-app engine's SwanAppStabilityDataUtil (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.stability;

public class SwanAppStabilityDataUtil {
    public SwanAppStabilityDataUtil() {
    }

    public static void collect() {
    }

    public static void onExit(boolean flag) {
    }

    public static boolean shouldCollect() {
        return false;
    }
}
