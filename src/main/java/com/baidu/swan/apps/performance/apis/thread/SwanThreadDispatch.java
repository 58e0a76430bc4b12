package com.baidu.swan.apps.performance.apis.thread;

public class SwanThreadDispatch {
    public SwanThreadDispatch() {
    }

    // TODO-I14 unknown: ["deref:dispatch", "deref:dispatch"] com/baidu/swan/apps/framework/SwanFrameProvider.java:734 com/baidu/swan/apps/adaptation/interfaces/ISwanTaskDescriptionSupplier.java:22
    public static Object getInstance() {
        return null;
    }
}
