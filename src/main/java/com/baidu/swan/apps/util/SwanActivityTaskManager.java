package com.baidu.swan.apps.util;

import android.app.Activity;

public class SwanActivityTaskManager {
    public SwanActivityTaskManager() {
    }

    public static SwanActivityTaskManager getInstance() {
        return null;
    }

    public void finishTask(Activity activity) {
    }

    public void removeTask(int value) {
    }
}
