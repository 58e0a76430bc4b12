/*
 * Guards activity checks and starts. A null, finishing or destroyed activity, or a start whose
 * target is missing or not allowed, ends quietly instead of throwing at the caller.
 */
package com.baidu.swan.apps.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.baidu.swan.apps.console.SwanAppLog;

/**
 * Checks and starts of activities that tolerate a gone activity or a missing target.
 */
public class SwanAppActivityUtils {

    private SwanAppActivityUtils() {
    }

    /**
     * Whether the activity is there and neither finishing nor destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        // Evaluated left to right, so a null activity is never asked about its state.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Starts the activity; a target that is not there or not allowed is logged instead of thrown.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            SwanAppLog.e("SwanAppActivityUtils", "startActivitySafely failed: " + intent, e);
        }
    }
}
