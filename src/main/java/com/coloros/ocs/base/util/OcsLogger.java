/*
 * Logs through android.util.Log with tags prefixed "OcsBase.". Info and error always write, while
 * verbose and debug write only if Log.isLoggable reported level 3 (DEBUG) for "OcsBase" when the
 * class loaded.
 */
package com.coloros.ocs.base.util;

import android.util.Log;

public final class OcsLogger {
    private static boolean debugEnabled = Log.isLoggable("OcsBase", 3);
    private static boolean logEnabled = debugEnabled;
    private static boolean traceEnabled;

    public static void verbose(String tag, String msg) {
        if (logEnabled) {
            Log.v("OcsBase." + tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            Log.d("OcsBase." + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Log.i("OcsBase." + tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e("OcsBase." + tag, msg);
    }
}
