package com.baidu.swan.apps.performance;

import com.baidu.swan.apps.framework.SwanFrameProvider;

public class SwanAppPerformanceUBC {
    public SwanAppPerformanceUBC() {
    }

    public static HybridUbcFlow getLaunchFlow() {
        return null;
    }

    public static SwanFrameProvider getSession() {
        return null;
    }

    public static Object getT7Available() {
        return null;
    }
}
