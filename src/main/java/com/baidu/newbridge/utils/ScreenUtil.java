/*
 * Reads sizes from display metrics. The methods that take a context use that context's resources,
 * while getScreenWidth and getScreenHeight use the system resources and need no context.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and unit conversion.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        // Rounded to the nearest pixel: 15 dp at density 1.5 is 22.5, which gives 23.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // The sp value also scales with the user's font size, and the cast drops the fraction
        // instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Width in pixels of the display the context shows on.
     */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width in pixels of the device's screen.
     */
    public static int getScreenWidth() {
        // The system resources are not tied to an app's configuration, so no context is needed.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
