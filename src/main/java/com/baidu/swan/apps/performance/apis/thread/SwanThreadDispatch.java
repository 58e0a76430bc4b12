/*
 * Offers one process-wide instance, created on first use by double-checked locking on a volatile
 * field. The constructor is public, so other instances are still possible.
 */
package com.baidu.swan.apps.performance.apis.thread;

public class SwanThreadDispatch {
    public SwanThreadDispatch() {
    }

    private static volatile SwanThreadDispatch sInstance;

    public static SwanThreadDispatch getInstance() {
        if (sInstance == null) {
            synchronized (SwanThreadDispatch.class) {
                // The second check under the lock stops two threads from each creating an
                // instance.
                if (sInstance == null) {
                    sInstance = new SwanThreadDispatch();
                }
            }
        }
        return sInstance;
    }

    public void dispatch(Runnable runnable, String text, boolean flag) {
    }
}
