/*
 * Converts screen units using a context's display metrics.
 */
package com.baidu.tuan.core.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class BDUtils {

    /**
     * Density-independent pixels in pixels of the context's display, rounded.
     */
    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest integer: 10 dip at
        // density 2.75 is 27.5, plus 0.5 gives 28.0, so the result is 28.
        return (int) (dip * density + 0.5f);
    }
}
