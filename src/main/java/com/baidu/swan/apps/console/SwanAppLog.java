/*
 * Sends framework messages to android.util.Log at info, debug, warn and error level, with the tag
 * made of the prefix plus the module name; info and cu only forward to i and log.
 */
package com.baidu.swan.apps.console;

import android.util.Log;

/**
 * The framework's log, written to the Android log under the "SwanApp" prefix.
 */
public final class SwanAppLog {

    /**
     * For example, module "Net" gives the tag "SwanApp-Net".
     */
    private static final String PREFIX = "SwanApp-";

    private SwanAppLog() {
    }

    public static void i(String module, String msg) {
        // String.valueOf prints a null message as the text "null".
        Log.i(PREFIX + module, String.valueOf(msg));
    }

    public static void info(String module, String msg) {
        i(module, msg);
    }

    public static void log(String module, String msg) {
        Log.d(PREFIX + module, String.valueOf(msg));
    }

    /**
     * Logs a message that is kept for the developer console; here it goes to the debug log.
     */
    public static void cu(String module, String msg) {
        log(module, msg);
    }

    public static void w(String module, String msg) {
        Log.w(PREFIX + module, String.valueOf(msg));
    }

    public static void e(String module, String msg) {
        Log.e(PREFIX + module, String.valueOf(msg));
    }

    /**
     * Logs the message together with the throwable's stack trace at error level.
     */
    public static void e(String module, String msg, Throwable throwable) {
        Log.e(PREFIX + module, String.valueOf(msg), throwable);
    }
}
