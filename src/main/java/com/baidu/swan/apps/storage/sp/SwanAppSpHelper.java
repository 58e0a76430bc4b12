/*
 * Shares one helper across the process, created on the first getInstance under the class lock. The
 * volatile field makes the finished instance visible to threads that skip the lock.
 */
package com.baidu.swan.apps.storage.sp;

public class SwanAppSpHelper {
    public SwanAppSpHelper() {
    }

    private static volatile SwanAppSpHelper sInstance;

    public static SwanAppSpHelper getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppSpHelper.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppSpHelper();
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String text, boolean flag) {
        return false;
    }

    public void putBoolean(String text, boolean flag) {
    }
}
