package com.baidu.swan.apps.util;

import android.app.Application;
import android.content.Context;

public class SwanAppUIUtils {
    public SwanAppUIUtils() {
    }

    public static int dip2px(Context context, float value) {
        return 0;
    }

    public static int dp2px(float value) {
        return 0;
    }

    public static float dp2pxFloat(float value) {
        return 0f;
    }

    public static int getContentHeight(Context context) {
        return 0;
    }

    public static int getDisplayHeight(Context context) {
        return 0;
    }

    public static int getDisplayWidth(Context context) {
        return 0;
    }

    public static int getNavigationBarHeight(Application application) {
        return 0;
    }

    public static int getStatusBarHeight() {
        return 0;
    }

    public static int getStatusBarOffset() {
        return 0;
    }

    public static boolean isScreenLand() {
        return false;
    }

    public static long px2dp(int value) {
        return 0L;
    }
}
