/*
 * Works with downloaded package files and installed packages. installApk turns a path into a
 * content Uri through SwanContentUtils and starts the system installer, isInstalled asks the
 * package manager, and resolveApkPath checks that a path names an existing file.
 */
package com.baidu.swan.game.ad.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.util.SwanAppActivityUtils;
import com.baidu.swan.apps.util.SwanContentUtils;

import java.io.File;

/**
 * Installs and looks up the apps that ads download.
 */
public class ApkUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private ApkUtils() {
    }

    /**
     * Hands the downloaded package to the system installer.
     *
     * @param silent whether to install without asking; the host has no right to, so the installer
     *               always asks the user
     */
    public static void installApk(String apkPath, boolean silent) {
        Context context = AppRuntime.getAppContext();
        // A missing context, an empty path, a directory or a file that does not exist all end the
        // call with nothing started.
        if (context == null || TextUtils.isEmpty(apkPath) || !new File(apkPath).isFile()) {
            return;
        }
        Uri uri = SwanContentUtils.getUriForFile(context, new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed when starting from an application context, and the read grant lets
        // the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        SwanAppActivityUtils.startActivitySafely(context, intent);
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags of 0 ask only for basic package info; whether the lookup succeeds is the whole
            // answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The full path of the downloaded package, or null when the download left no file.
     */
    public static String resolveApkPath(Context context, String downloadPath) {
        if (TextUtils.isEmpty(downloadPath)) {
            return null;
        }
        File file = new File(downloadPath);
        // A directory or a missing path yields null; a relative path comes back made absolute
        // against the working directory.
        return file.isFile() ? file.getAbsolutePath() : null;
    }
}
