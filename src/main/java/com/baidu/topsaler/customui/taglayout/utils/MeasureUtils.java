/*
 * Converts a length in density-independent pixels to screen pixels with the context's current
 * display metrics, unrounded.
 */
package com.baidu.topsaler.customui.taglayout.utils;

import android.content.Context;
import android.util.TypedValue;

public class MeasureUtils {

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
