// Plain stand-in for the mini-app engine's SwanAppPerformanceTrace (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.performance;

public class SwanAppPerformanceTrace {
    public SwanAppPerformanceTrace() {
    }

    public static void trace(String text, String text2) {
    }
}
