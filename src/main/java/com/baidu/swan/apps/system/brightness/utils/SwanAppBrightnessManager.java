/*
 * Offers one shared brightness manager, built on the first getInstance with double-checked
 * locking. It reads an activity's brightness as an int and sets it from a float.
 */
package com.baidu.swan.apps.system.brightness.utils;

import android.app.Activity;

public class SwanAppBrightnessManager {
    public SwanAppBrightnessManager() {
    }

    private static volatile SwanAppBrightnessManager sInstance;

    public static SwanAppBrightnessManager getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppBrightnessManager.class) {
                if (sInstance == null) {
                    sInstance = new SwanAppBrightnessManager();
                }
            }
        }
        return sInstance;
    }

    public int getActivityBrightness(Activity activity) {
        return 0;
    }

    public void setActivityBrightness(Activity activity, float value) {
    }
}
