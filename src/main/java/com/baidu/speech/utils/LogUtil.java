/*
 * Sends every log call both to android.util.Log and to a bounded in-memory queue; keep and
 * getKeptLog both synchronize on the class, so the queue is never read while it is changing.
 */
package com.baidu.speech.utils;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The speech SDK's log: lines go to android.util.Log and the last {@link #KEPT_LINES} are kept
 * for BDSSDKLoader.getSaveLog.
 */
public final class LogUtil {
    /**
     * Cap on kept lines; raising it raises the memory a report can take.
     */
    static final int KEPT_LINES = 500;
    /**
     * ArrayDeque is not thread-safe, so only the synchronized methods touch it.
     */
    private static final Deque<String> kept = new ArrayDeque<>();

    public static void v(String tag, String msg) {
        // The Android log call runs outside the lock, so lines from two threads may reach the two
        // logs in different orders.
        Log.v(tag, msg);
        keep("V", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        keep("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        keep("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        keep("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        keep("E", tag, msg);
    }

    /** The kept lines, oldest first, one per line. */
    public static synchronized String getKeptLog() {
        StringBuilder log = new StringBuilder();
        for (String line : kept) {
            log.append(line).append('\n');
        }
        return log.toString();
    }

    private static synchronized void keep(String level, String tag, String msg) {
        // A kept line has the form level/tag: message, for example W/Net: timeout.
        kept.addLast(level + "/" + tag + ": " + msg);
        // The queue is never more than one line over the cap, so removing the oldest line keeps it
        // at 500; the 501st line evicts the first.
        if (kept.size() > KEPT_LINES) {
            kept.removeFirst();
        }
    }

    private LogUtil() {
    }
}
