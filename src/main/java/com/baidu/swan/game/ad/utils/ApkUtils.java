package com.baidu.swan.game.ad.utils;

import android.content.Context;
import com.baidu.swan.game.ad.downloader.model.DownloadInfo;

public class ApkUtils {
    public ApkUtils() {
    }

    public static void installApk(DownloadInfo.getPath string*/, boolean flag) {
    }

    public static boolean isInstalled(Context context, String text) {
        return false;
    }

    public static String resolveApkPath(Context context, DownloadInfo.getPath string*/) {
        return null;
    }
}
