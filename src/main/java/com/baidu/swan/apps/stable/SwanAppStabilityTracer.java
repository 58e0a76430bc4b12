package com.baidu.swan.apps.stable;

public class SwanAppStabilityTracer {
    public SwanAppStabilityTracer() {
    }

    // TODO-I14 unknown: ["deref:save", "deref:addTrace", "deref:addTrace"] com/baidu/swan/apps/framework/SwanFrameProvider.java:315 com/baidu/swan/apps/animator/SwanAppLoadingAnimator.java:41
    public static Object getInstance() {
        return null;
    }
}
