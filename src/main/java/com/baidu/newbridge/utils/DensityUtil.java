/*
 * Converts between dp and pixels by the display density, rounding to the nearest pixel, and holds
 * the screen size in two static fields that other code reads.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Unit conversion, and the screen size that the application stores at start.
 */
public class DensityUtil {

    /**
     * Both sizes stay 0 until something assigns them.
     */
    public static int SCREEN_WIDTH;

    public static int SCREEN_HEIGHT;

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * With the system's display density, for callers that have no context.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
