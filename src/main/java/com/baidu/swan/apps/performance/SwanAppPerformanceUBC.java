package com.baidu.swan.apps.performance;

public class SwanAppPerformanceUBC {
    public SwanAppPerformanceUBC() {
    }

    public static HybridUbcFlow getLaunchFlow() {
        return null;
    }

    public static HybridUbcFlow getSession() {
        return null;
    }

    public static Object getT7Available() {
        return null;
    }
}
