package com.baidu.swan.apps.statistic;

public class SwanAppStatsUtils {
    public SwanAppStatsUtils() {
    }

    public static void recordFinish(int value) {
    }
}
