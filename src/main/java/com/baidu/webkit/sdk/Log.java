/*
 * Forwards each log level to android.util.Log, formatting the message with String.format only when
 * arguments are given.
 */
package com.baidu.webkit.sdk;

import java.util.IllegalFormatException;

/**
 * The kernel SDK's log: android.util.Log, with the message formatted by String.format when
 * arguments follow it.
 */
public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg, Object... args) {
        android.util.Log.v(tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        android.util.Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        android.util.Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        android.util.Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        android.util.Log.e(tag, format(msg, args));
    }

    /**
     * When the argument is a single throwable, this overload is chosen: the message is passed on
     * unformatted, with the throwable's trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }

    private static String format(String msg, Object... args) {
        // With no arguments nothing is formatted, so a message holding a bare '%' prints
        // unchanged, and a null message prints as "null".
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }
}
