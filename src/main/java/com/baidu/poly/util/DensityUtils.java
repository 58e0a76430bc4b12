/*
 * Multiplies by screen density without rounding; 16 dp at density 2 gives 32 pixels.
 */
package com.baidu.poly.util;

import android.content.Context;

public class DensityUtils {

    /** dp to pixels. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
