/*
 * Answers exact release checks against the device's SDK level.
 */
package com.baidu.swan.apps.util;

import android.os.Build;

/**
 * Which Android release the device runs.
 */
public class SwanAppAPIUtils {

    private SwanAppAPIUtils() {
    }

    /**
     * Whether the device runs Android 2.3 (Gingerbread) itself.
     */
    public static boolean isGingerbread() {
        // This is an exact match, not a minimum. On API 10 this returns false and isGingerbreadmr1
        // returns true.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether the device runs Android 2.3.3 (Gingerbread MR1) itself.
     */
    public static boolean isGingerbreadmr1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
    }
}
