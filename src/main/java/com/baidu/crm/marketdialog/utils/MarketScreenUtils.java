package com.baidu.crm.marketdialog.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes for laying out the market dialog and the floating view.
 */
public class MarketScreenUtils {

    /** Width of the display in pixels. */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
