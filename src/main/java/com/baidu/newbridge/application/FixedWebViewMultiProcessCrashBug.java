/*
 * Gives every process other than the main one its own WebView data directory suffix.
 */
package com.baidu.newbridge.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/**
 * Since Android P a WebView may not share its data folder between processes: every process
 * but the main one gets a folder of its own, named after the process.
 */
public class FixedWebViewMultiProcessCrashBug {

    public static void fix(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Application.getProcessName only exists from API 28, hence the version check above.
        String processName = Application.getProcessName();
        if (processName != null && !processName.equals(context.getPackageName())) {
            try {
                // Throws IllegalStateException once a WebView has been used in this process, so
                // fix must run before any WebView is created; the exception is only printed.
                WebView.setDataDirectorySuffix(processName);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
