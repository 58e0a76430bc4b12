/*
 * Keeps one tracer per process, created on the first getInstance under the class lock; it takes
 * error codes through record.
 */
package com.baidu.swan.apps.trace;

public class Tracer {
    public Tracer() {
    }

    private static volatile Tracer sInstance;

    public static Tracer getInstance() {
        if (sInstance == null) {
            synchronized (Tracer.class) {
                if (sInstance == null) {
                    sInstance = new Tracer();
                }
            }
        }
        return sInstance;
    }

    public void record(ErrCode errCode) {
    }
}
