/*
 * Collects, in one process-wide instance, why the kernel failed to load. set stores the last code
 * and message, trace appends check points separated by '|', and getString joins the two. All
 * instance methods lock the instance, so one thread can trace while another reads. Statistics must
 * get a context from init before record can save the current code, text and time to preferences;
 * without one, record does nothing.
 */
package com.baidu.webkit.sdk;

import android.content.Context;

/**
 * Why the kernel didn't load: an error code with its message, and the trace of the checks made on
 * the way. {@link Statistics} keeps the last result for the next report.
 */
public final class LoadErrorCode {

    private static final LoadErrorCode INSTANCE = new LoadErrorCode();

    /**
     * Stays 0 until set is called.
     */
    private int code;

    private String message = "";

    private final StringBuilder trace = new StringBuilder();

    private LoadErrorCode() {
    }

    public static LoadErrorCode getInstance() {
        return INSTANCE;
    }

    public synchronized void set(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public synchronized void trace(int point) {
        trace(String.valueOf(point));
    }

    public synchronized void trace(String point) {
        // Puts '|' only between points, so tracing 3 and then "dex" gives "3|dex".
        if (trace.length() > 0) {
            trace.append('|');
        }
        trace.append(point);
    }

    /**
     * The error code, 0 while nothing has gone wrong.
     */
    public synchronized int getInt() {
        return code;
    }

    /**
     * The error's message followed by the trace.
     */
    public synchronized String getString() {
        // With message "no so" and trace "3|dex", this gives "no so [3|dex]".
        return message + " [" + trace + "]";
    }

    /**
     * The class and message of the innermost cause, or null for no throwable.
     */
    public static String getRootMessage(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        Throwable root = throwable;
        // Walks down getCause until it reaches null or a throwable that names itself as its cause.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        return root.getClass().getName() + ": " + root.getMessage();
    }

    /**
     * Keeps the load result of this start in the app's preferences.
     */
    public static final class Statistics {

        static final String PREFS_NAME = "zeus_load_statistics";

        private static Context context;

        private Statistics() {
        }

        public static synchronized void init(Context appContext) {
            if (appContext != null) {
                // Keeps the application context rather than the caller's, so no activity is held.
                // A null argument leaves any earlier context in place.
                context = appContext.getApplicationContext();
            }
        }

        public static synchronized void record() {
            if (context == null) {
                return;
            }
            LoadErrorCode errorCode = getInstance();
            // apply writes in the background, and each record replaces the previous code, message
            // and time.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putInt("code", errorCode.getInt())
                    .putString("message", errorCode.getString())
                    .putLong("time", System.currentTimeMillis())
                    .apply();
        }
    }
}
