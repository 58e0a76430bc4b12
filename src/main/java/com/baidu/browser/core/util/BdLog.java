/*
 * Debug logging that can be switched off globally with setDebug; it starts on, and only d()
 * exists, gated by the flag.
 */
package com.baidu.browser.core.util;

import android.util.Log;

/**
 * Debug log of the browser core, written to the platform log while debugging is on.
 */
public final class BdLog {

    private static boolean sDebug = true;

    private BdLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }
}
