/*
 * Static logging under one tag; debug messages are dropped unless setup found the debuggable flag.
 */
package com.baidu.mshield.x6.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The engine's log. Failures are always logged; setup turns on the debug output for a debuggable
 * host app.
 */
public class Logger {

    private static final String TAG = "mshield";
    public static volatile boolean debug = false;

    public static void setup(Context context) {
        try {
            // Any failure while reading the application info leaves debug output off.
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable t) {
            debug = false;
        }
    }

    public static void debug(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    public static void error(Throwable t) {
        // Logs the throwable's text together with its stack trace.
        Log.e(TAG, String.valueOf(t), t);
    }
}
