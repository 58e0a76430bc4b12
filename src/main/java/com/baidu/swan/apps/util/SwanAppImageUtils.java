package com.baidu.swan.apps.util;

import android.net.Uri;

public class SwanAppImageUtils {
    public SwanAppImageUtils() {
    }

    public static int[] getMaxTextureSize() {
        return null;
    }

    public static int[] getScreenSize() {
        return null;
    }

    public static Uri getUri(String text) {
        return null;
    }
}
