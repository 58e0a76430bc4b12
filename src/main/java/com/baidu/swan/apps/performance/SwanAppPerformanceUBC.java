package com.baidu.swan.apps.performance;

public class SwanAppPerformanceUBC {
    public SwanAppPerformanceUBC() {
    }
}
