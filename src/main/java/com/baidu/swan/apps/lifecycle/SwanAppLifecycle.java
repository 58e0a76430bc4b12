/*
 * Holds an active flag in one process-wide instance, created lazily by double-checked locking on a
 * volatile field. The constructor is public, so other instances, each with its own flag, can still
 * be made.
 */
package com.baidu.swan.apps.lifecycle;

public class SwanAppLifecycle {
    public SwanAppLifecycle() {
    }

    private boolean active;
    private static volatile SwanAppLifecycle sInstance;

    public static SwanAppLifecycle getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppLifecycle.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppLifecycle();
                }
            }
        }
        return sInstance;
    }

    public void registerSelf() {
    }

    public void release() {
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
