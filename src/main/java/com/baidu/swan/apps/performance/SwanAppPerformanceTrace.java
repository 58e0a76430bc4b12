package com.baidu.swan.apps.performance;

public class SwanAppPerformanceTrace {
    public SwanAppPerformanceTrace() {
    }

    public static void trace(String text, String text2) {
    }
}
