/*
 * Process-wide holder of one task id, filled lazily from the current mini-app activity and cleared
 * by reset. Both methods are synchronized on the one instance, so a lookup and a clear never
 * interleave.
 */
package com.baidu.swan.apps.util;

import android.app.Activity;

import com.baidu.swan.apps.runtime.Swan;

/**
 * Remembers the task the app was shown in when it went to the background, so the app can be told
 * apart once its activity is gone. A resume forgets it.
 */
public class SwanOnHideIdentify {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SwanOnHideIdentify sInstance;

    private int taskId = -1;

    private SwanOnHideIdentify() {
    }

    public static SwanOnHideIdentify getInstance() {
        if (sInstance == null) {
            synchronized (SwanOnHideIdentify.class) {
                if (sInstance == null) {
                    sInstance = new SwanOnHideIdentify();
                }
            }
        }
        return sInstance;
    }

    /**
     * The remembered task id, taken from the app's activity on first use; -1 when none is known.
     */
    public synchronized int getTaskId() {
        // -1 also means unknown, so while no activity exists the lookup is retried on every call
        // and -1 is returned.
        if (taskId == -1) {
            Activity activity = Swan.getInstance().getActivity();
            if (activity != null) {
                taskId = activity.getTaskId();
            }
        }
        return taskId;
    }

    public synchronized void reset() {
        taskId = -1;
    }
}
