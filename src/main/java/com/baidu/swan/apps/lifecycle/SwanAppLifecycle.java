package com.baidu.swan.apps.lifecycle;

public class SwanAppLifecycle {
    public SwanAppLifecycle() {
    }

    // TODO-I14 unknown: ["deref:release", "deref:registerSelf", "deref:setActive"] com/baidu/swan/apps/framework/SwanFrameProvider.java:393 com/baidu/swan/apps/framework/SwanFrameProvider.java:588
    public static Object getInstance() {
        return null;
    }
}
