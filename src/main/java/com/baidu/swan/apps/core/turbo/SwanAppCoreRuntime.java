package com.baidu.swan.apps.core.turbo;

public class SwanAppCoreRuntime {
    public SwanAppCoreRuntime() {
    }

    // TODO-I14 unknown: ["deref:loadUrl", "deref:startWebMode", "deref:startWebMode"] com/baidu/swan/apps/framework/SwanFrameProvider.java:606 com/baidu/swan/apps/framework/SwanFrameProvider.java:819
    public static Object getInstance() {
        return null;
    }
}
