/*
 * Each method compares its fixed android.util.Log priority with the threshold held in gdh. For
 * example, setLevel(android.util.Log.WARN) lets w and e through while v, d and i stay silent.
 */
package com.baidu.ultranet;

/**
 * Log of the network library: messages at or above the level are written to the platform log.
 * The level starts at Integer.MAX_VALUE, which keeps everything quiet.
 */
public final class Log {

    /**
     * Volatile so that a level set on one thread takes effect at once for logging on other
     * threads; being public, it can also be written directly.
     */
    public static volatile int gdh = Integer.MAX_VALUE;

    private Log() {
    }

    public static void setLevel(int level) {
        gdh = level;
    }

    public static boolean isLoggable(int level) {
        // In android.util.Log, VERBOSE through ERROR rise in number with severity, hence the >=
        // test.
        return level >= gdh;
    }

    public static void v(String tag, String msg) {
        if (isLoggable(android.util.Log.VERBOSE)) android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLoggable(android.util.Log.DEBUG)) android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLoggable(android.util.Log.INFO)) android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isLoggable(android.util.Log.WARN)) android.util.Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLoggable(android.util.Log.WARN)) android.util.Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (isLoggable(android.util.Log.ERROR)) android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(android.util.Log.ERROR)) android.util.Log.e(tag, msg, tr);
    }
}
