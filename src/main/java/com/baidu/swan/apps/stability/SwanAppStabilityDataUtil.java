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
