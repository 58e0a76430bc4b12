package com.baidu.swan.apps.launch.tracer;

public class LaunchTracer {
    public LaunchTracer() {
    }

    public static LaunchTracer get(String text) {
        return null;
    }

    // TODO-I14 unknown: ["deref:commit"] com/baidu/swan/apps/framework/SwanFrameProvider.java:744
    public Object addMessage(String text) {
        return null;
    }

    // TODO-I14 unknown: ["deref:finish"] com/baidu/swan/apps/framework/SwanFrameProvider.java:386
    public Object newEntry() {
        return null;
    }

    public void output() {
    }
}
