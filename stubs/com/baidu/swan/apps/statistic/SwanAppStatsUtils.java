// Plain stand-in for the mini-app engine's SwanAppStatsUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.statistic;

public class SwanAppStatsUtils {
    public SwanAppStatsUtils() {
    }

    public static void recordFinish(int value) {
    }
}
