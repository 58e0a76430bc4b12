/*
 * Offers one process-wide instance, created on first use by double-checked locking on a volatile
 * field. The constructor is public, so separate instances can still be made.
 */
package com.baidu.swan.apps.performance.apis.pending;

public class SwanLaunchApiPendingMgr {
    public SwanLaunchApiPendingMgr() {
    }

    private static volatile SwanLaunchApiPendingMgr sInstance;

    public static SwanLaunchApiPendingMgr getInstance() {
        if (sInstance == null) {
            synchronized (SwanLaunchApiPendingMgr.class) {
                // Checked again under the lock so that racing callers create only one instance.
                if (sInstance == null) {
                    sInstance = new SwanLaunchApiPendingMgr();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
    }
}
