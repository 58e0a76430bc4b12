package com.baidu.swan.apps.launch.tracer;

public class LaunchTracer {
    public LaunchTracer() {
    }
}
