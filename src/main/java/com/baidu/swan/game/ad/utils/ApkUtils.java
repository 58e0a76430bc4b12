package com.baidu.swan.game.ad.utils;

import android.content.Context;

public class ApkUtils {
    public ApkUtils() {
    }

    public static void installApk(String text, boolean flag) {
    }

    public static boolean isInstalled(Context context, String text) {
        return false;
    }

    public static String resolveApkPath(Context context, String text) {
        return null;
    }
}
