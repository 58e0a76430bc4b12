package com.baidu.swan.apps.trace;

public class Tracer {
    public Tracer() {
    }

    // TODO-I14 unknown: ["deref:record", "deref:record"] com/baidu/swan/apps/framework/SwanFrameProvider.java:847 com/baidu/swan/apps/framework/SwanFrameProvider.java:925
    public static Object getInstance() {
        return null;
    }
}
