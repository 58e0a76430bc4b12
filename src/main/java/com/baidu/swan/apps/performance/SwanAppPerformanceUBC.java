package com.baidu.swan.apps.performance;

public class SwanAppPerformanceUBC {
    public static Object getT7Available;

    public SwanAppPerformanceUBC() {
    }

    public static HybridUbcFlow getLaunchFlow() {
        return null;
    }

    // TODO-I14 unknown: ["deref:record", "deref:record"] com/baidu/swan/apps/animator/SwanAppLoadingAnimator.java:40 com/baidu/swan/apps/animator/SwanAppLoadingAnimator.java:214
    public static Object getSession() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/framework/SwanFrameProvider.java:456
    public static Object getT7Available() {
        return null;
    }
}
