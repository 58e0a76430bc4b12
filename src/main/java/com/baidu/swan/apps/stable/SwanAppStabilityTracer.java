package com.baidu.swan.apps.stable;

public class SwanAppStabilityTracer {
    public SwanAppStabilityTracer() {
    }
}
