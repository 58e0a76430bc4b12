package com.baidu.swan.apps.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SwanAppActivityUtils {
    public SwanAppActivityUtils() {
    }

    public static boolean isActivityValid(Activity activity) {
        return false;
    }

    public static void startActivitySafely(Context context, Intent intent) {
    }
}
