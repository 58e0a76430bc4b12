package com.baidu.swan.apps.performance;

public class SwanAppPerformanceTrace {
    public SwanAppPerformanceTrace() {
    }
}
