/*
 * Shares one task manager across the process, made lazily with double-checked locking. Tasks are
 * finished through an activity and removed by an int value.
 */
package com.baidu.swan.apps.util;

import android.app.Activity;

public class SwanActivityTaskManager {
    public SwanActivityTaskManager() {
    }

    private static volatile SwanActivityTaskManager sInstance;

    public static SwanActivityTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (SwanActivityTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new SwanActivityTaskManager();
                }
            }
        }
        return sInstance;
    }

    public void finishTask(Activity activity) {
    }

    public void removeTask(int value) {
    }
}
