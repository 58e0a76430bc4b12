package com.baidu.swan.apps.system.brightness.utils;

import android.app.Activity;

public class SwanAppBrightnessManager {
    public SwanAppBrightnessManager() {
    }

    public static SwanAppBrightnessManager getInstance() {
        return null;
    }

    public int getActivityBrightness(Activity activity) {
        return 0;
    }

    public void setActivityBrightness(Activity activity, float value) {
    }
}
