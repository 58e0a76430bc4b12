// Plain stand-in for the mini-app engine's SwanAppFoldScreenAdaptUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.utils;

import android.app.Activity;

public class SwanAppFoldScreenAdaptUtils {
    public SwanAppFoldScreenAdaptUtils() {
    }

    public static int calculateAdaptSize(int value, int value2) {
        return 0;
    }

    public static int getAdaptedScreenWidth(Activity activity) {
        return 0;
    }

    public static int getMenuWidth(Activity activity) {
        return 0;
    }

    public static int getScreenWidth(Activity activity) {
        return 0;
    }

    public static boolean isFoldScreenAdapted(Activity activity) {
        return false;
    }

    public static boolean isFolded(Activity activity) {
        return false;
    }

    public static boolean isMateX() {
        return false;
    }

    public static boolean isScreenUnfolded(Activity activity) {
        return false;
    }
}
