/*
 * Converts between dp and px, rounding to the nearest integer by adding 0.5 before the int cast
 * truncates.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    /**
     * Read once when the class loads, from the system display metrics. The overloads without a
     * Context use this value.
     */
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    public static int SCREEN_WIDTH = 0;

    public static int SCREEN_HEIGHT = 0;

    /**
     * @param context 上下文
     * @param dpValue dp单位的值
     * @return int 返回int类型的px值
     * @description 根据手机的分辨率从dp的单位转换成为px
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(int dpValue) {
        return (int) (dpValue * DENSITY + 0.5f);
    }

    /**
     * @param context  上下文
     * @param pxValues px的值
     * @description 根据手机的分辨率从px单位转换成为dp
     */
    public static int px2dip(Context context, int pxValues) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 28 px at density 2.75 gives about 10.18 + 0.5, which truncates to 10 dp.
        return (int) (pxValues / scale + 0.5f);
    }
    
    public static int px2dip(int pxValues) {
        return (int) (pxValues / DENSITY + 0.5f);
    }
}
