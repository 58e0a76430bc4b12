/*
 * Sends cache-database messages to logcat at debug level under one fixed tag.
 */
package com.baidu.mobilecache.utils;

import android.util.Log;

/**
 * Debug log of the cache database.
 */
public class DBLogcat {

    private static final String TAG = "CacheDbEngine";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
