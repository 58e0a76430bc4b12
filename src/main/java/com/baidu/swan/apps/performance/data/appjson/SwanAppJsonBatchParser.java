/*
 * Offers one process-wide instance, created lazily by double-checked locking on a volatile field.
 * The public constructor still lets callers make separate instances.
 */
package com.baidu.swan.apps.performance.data.appjson;

public class SwanAppJsonBatchParser {
    public SwanAppJsonBatchParser() {
    }

    private static volatile SwanAppJsonBatchParser sInstance;

    public static SwanAppJsonBatchParser getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppJsonBatchParser.class) {
                // Checked again inside the lock so that only the first racing thread creates the
                // instance.
                if (sInstance == null) {
                    sInstance = new SwanAppJsonBatchParser();
                }
            }
        }
        return sInstance;
    }

    public void clearCache(String text) {
    }
}
