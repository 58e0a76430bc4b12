package com.baidu.swan.apps.statistic;

public class SwanAppStatsUtils {
    public SwanAppStatsUtils() {
    }
}
