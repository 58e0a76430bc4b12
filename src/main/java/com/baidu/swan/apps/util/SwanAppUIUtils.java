/*
 * Converts between dp and pixels and reads screen and system bar sizes. All of these use one
 * DisplayMetrics lookup that falls back from the given context to the app context and then to the
 * system resources, so a null context still yields numbers.
 */
package com.baidu.swan.apps.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.searchbox.common.runtime.AppRuntime;

/**
 * Screen sizes and unit conversions for the framework's views.
 */
public class SwanAppUIUtils {

    private SwanAppUIUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // A null argument uses the app context, so dp2px and px2dp, which pass null, measure the
        // app's display.
        Context source = context != null ? context : AppRuntime.getAppContext();
        return source != null ? source.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Rounded to whole pixels: at density 2.75, 10dp becomes 27.5 and then 28.
        return Math.round(dp * metrics(context).density);
    }

    public static int dp2px(float dp) {
        return dip2px(null, dp);
    }

    public static float dp2pxFloat(float dp) {
        return dp * metrics(null).density;
    }

    /**
     * Pixels in dp, rounded to the nearest whole dp.
     */
    public static long px2dp(int px) {
        // An int divided by a float gives a float: 100px at density 2.75 is 36.36, rounded to 36
        // and widened to long.
        return Math.round(px / metrics(null).density);
    }

    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayWidth(Activity activity) {
        // The cast selects the Context overload; without it, the call would resolve to this method
        // and recurse.
        return getDisplayWidth((Context) activity);
    }

    public static int getDisplayHeight(Activity activity) {
        return getDisplayHeight((Context) activity);
    }

    /**
     * The height left for content: the display without the status bar.
     */
    public static int getContentHeight(Context context) {
        // For example, a 2340px display with a 66px status bar leaves 2274.
        return getDisplayHeight(context) - SwanAppRomUtils.getStatusBarHeight(context);
    }

    public static int getStatusBarHeight() {
        return SwanAppRomUtils.getStatusBarHeight(AppRuntime.getAppContext());
    }

    /**
     * How far content starts below the top of the window: the status bar, which the framework's
     * pages draw under.
     */
    public static int getStatusBarOffset() {
        return getStatusBarHeight();
    }

    public static int getNavigationBarHeight(Application application) {
        return dimension(application, "navigation_bar_height");
    }

    public static boolean isScreenLand() {
        Context context = AppRuntime.getAppContext();
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    static int dimension(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name. This case yields 0 instead of a resource
        // lookup that would throw.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
