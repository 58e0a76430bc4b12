/*
 * Static wrappers around the platform log that drop any message whose priority is below the
 * current level. Calling setLevel is the only way to turn output on. The wtf and
 * getStackTraceString methods pass straight through without a level check.
 */
package com.baidu.tuan.core.util;

/**
 * Log of the tuan libraries: messages at or above the level reach the platform log. The level
 * starts at Integer.MAX_VALUE, which keeps everything quiet; level and LEVEL always hold the same
 * value.
 */
public final class Log {

    /**
     * Both fields are public and writable, so writing one directly breaks the promise that they
     * match. setLevel updates both.
     */
    public static volatile int level = Integer.MAX_VALUE;
    public static volatile int LEVEL = Integer.MAX_VALUE;

    private Log() {
    }

    public static void setLevel(int newLevel) {
        level = newLevel;
        LEVEL = newLevel;
    }

    /**
     * The priorities used below, 2 for v through 6 for e, match the platform's VERBOSE to ERROR
     * values. For example, setLevel(4) lets i, w and e through and stops v and d.
     */
    public static boolean isLoggable(int priority) {
        return priority >= level;
    }

    public static void v(String tag, String msg) {
        if (isLoggable(2)) android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isLoggable(3)) android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isLoggable(3)) android.util.Log.d(tag, msg, tr);
    }

    /**
     * Debug output of long messages: written in parts of at most 3000 characters, as the
     * platform log cuts longer lines.
     */
    public static void b(String tag, String msg) {
        if (!isLoggable(3) || msg == null) {
            return;
        }
        // Example: a 7000-character message is written as 0 to 3000, 3000 to 6000 and 6000 to
        // 7000. An empty message writes nothing.
        for (int start = 0; start < msg.length(); start += 3000) {
            android.util.Log.d(tag, msg.substring(start, Math.min(msg.length(), start + 3000)));
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(4)) android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isLoggable(4)) android.util.Log.i(tag, msg, tr);
    }

    public static void w(String msg) {
        // Uses the fixed tag "tuan".
        w("tuan", msg);
    }

    public static void w(String tag, String msg) {
        if (isLoggable(5)) android.util.Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isLoggable(5)) android.util.Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (isLoggable(6)) android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLoggable(6)) android.util.Log.e(tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
        // Not filtered by the level, so it always reaches the platform log.
        android.util.Log.wtf(tag, msg);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
