package com.baidu.swan.apps.stable;

public class SwanAppStabilityTracer {
    public SwanAppStabilityTracer() {
    }

    public static SwanAppStabilityTracer getInstance() {
        return null;
    }

    public void addTrace(String text) {
    }

    public void save() {
    }
}
