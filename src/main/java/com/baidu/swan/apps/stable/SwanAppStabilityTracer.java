/*
 * Gives the process one tracer. getInstance creates it on the first call under the class lock, and
 * the volatile field lets later calls skip the lock.
 */
package com.baidu.swan.apps.stable;

public class SwanAppStabilityTracer {
    public SwanAppStabilityTracer() {
    }

    private static volatile SwanAppStabilityTracer sInstance;

    public static SwanAppStabilityTracer getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppStabilityTracer.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppStabilityTracer();
                }
            }
        }
        return sInstance;
    }

    public void addTrace(String text) {
    }

    public void save() {
    }
}
