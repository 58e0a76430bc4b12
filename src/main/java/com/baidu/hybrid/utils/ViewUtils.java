/*
 * Converts dp to pixels for the current display.
 */
package com.baidu.hybrid.utils;

import android.content.Context;

/**
 * View measures.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * dp in whole pixels, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds the result: 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
