/*
 * API-level checks: moreThanOreo2 is true from API 28 upward, and moreThanOreo from API 27 upward.
 */
package com.baidu.hybrid.utils;

import android.os.Build;

public class VersionUtils {

    public static boolean moreThanOreo2() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
    }

    public static boolean moreThanOreo() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }
}
