/*
 * Decides once per process whether a Blink thread-stuck workaround applies, based on the OS level
 * and the installed system WebView package version, and caches the answer in a static Boolean.
 */
package com.baidu.hybrid.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.tuan.core.util.Log;

public class WebViewPatch {

    private static final String TAG = "comp_webview_patch";

    /**
     * Null until the first decision; after that, every call returns the cached value.
     */
    private static Boolean sFixBlinkThreadStuckBug;

    /**
     * 根据系统版本及 Android System WebView 的版本号判断是否需要修复 Blink 线程卡死问题，结果会被缓存。
     */
    public static boolean shouldFixBlinkThreadStuckBug(Context context) {
        if (sFixBlinkThreadStuckBug != null) {
            return sFixBlinkThreadStuckBug.booleanValue();
        }

        boolean fixNeeded = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fixNeeded = false;
            sFixBlinkThreadStuckBug = fixNeeded;
            return fixNeeded;
        }

        // A null context returns false without caching, so a later call with a context can still
        // make the decision.
        if (context == null) {
            return false;
        }
        try {
            // 检测 WebView
            String webViewGmsPackageName = "com.google.android.webview";
            PackageInfo info = context.getPackageManager().getPackageInfo(webViewGmsPackageName, 0);

            Log.d(TAG, "Android System WebView version name: " + info.versionName);
            Log.d(TAG, "Android System WebView version code: " + info.versionCode);

            // Version codes at or below this threshold need no fix, and any newer version does.
            if (info.versionCode <= 246011700) {
                fixNeeded = false;
                sFixBlinkThreadStuckBug = fixNeeded;
                return fixNeeded;
            }

            fixNeeded = true;
            sFixBlinkThreadStuckBug = fixNeeded;
            return fixNeeded;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("webbug", "Android System WebView is not found");
            fixNeeded = false;
        } catch (Exception e) {
            fixNeeded = true;
        } catch (Error e) {
            fixNeeded = true;
        }
        sFixBlinkThreadStuckBug = fixNeeded;
        return fixNeeded;
    }

}
