/*
 * Gives callers one vibrate manager for the process, made on the first getInstance with
 * double-checked locking and a volatile field.
 */
package com.baidu.swan.apps.system.vibrate.utils;

public class SwanAppVibrateManager {
    public SwanAppVibrateManager() {
    }

    private static volatile SwanAppVibrateManager sInstance;

    public static SwanAppVibrateManager getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppVibrateManager.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppVibrateManager();
                }
            }
        }
        return sInstance;
    }

    public void vibrate() {
    }
}
