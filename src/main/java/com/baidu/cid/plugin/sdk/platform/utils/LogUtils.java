/*
 * Routes plugin SDK messages to Android's log; only d() takes a caller's tag.
 */
package com.baidu.cid.plugin.sdk.platform.utils;

import android.util.Log;

/**
 * Log of the plugin platform; lines without a tag go under "PluginSDK".
 */
public class LogUtils {

    private static final String TAG = "PluginSDK";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable throwable) {
        Log.e(TAG, String.valueOf(msg), throwable);
    }
}
