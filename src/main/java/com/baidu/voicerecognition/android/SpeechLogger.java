/*
 * Holds one static log level shared by all callers. Each logX method writes its message only when
 * that level is at or below the method's own threshold, or when Android reports the tag loggable
 * at DEBUG. Output goes through the common logging Log class, with the caller's file and line
 * appended to the tag. The default level is OFF, so until setLogLevel is called only the
 * isLoggable check can enable output.
 */
package com.baidu.voicerecognition.android;

public class SpeechLogger implements NoProGuard {

    private static int logLevel = SpeechLogger.SPEECH_LOG_LEVEL_OFF;

    public static final int SPEECH_LOG_LEVEL_VERBOSE = 0;

    public static final int SPEECH_LOG_LEVEL_DEBUG = 1;

    public static final int SPEECH_LOG_LEVEL_INFO = 2;

    public static final int SPEECH_LOG_LEVEL_WARN = 3;

    public static final int SPEECH_LOG_LEVEL_ERROR = 4;

    public static final int SPEECH_LOG_LEVEL_OFF = 5;

    public static final String LOG_TAG = "SpeechRecognizer";

    public static void setLogLevel(int logLevel) {
        SpeechLogger.logLevel = logLevel;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void logV(String msg) {
        if ((logLevel > SPEECH_LOG_LEVEL_VERBOSE)
                && !android.util.Log.isLoggable(LOG_TAG, android.util.Log.DEBUG)) {
            return;
        }
        
        com.baidu.android.common.logging.Log.v(LOG_TAG + "|" + getCallerLocation(), msg);
    }

    public static void logD(String msg) {
        if ((logLevel > SPEECH_LOG_LEVEL_DEBUG)
                && !android.util.Log.isLoggable(LOG_TAG, android.util.Log.DEBUG)) {
            return;
        }
        com.baidu.android.common.logging.Log.d(LOG_TAG + "|" + getCallerLocation(), msg);
    }

    public static void logI(String msg) {
        // With the level set to INFO (2), this check lets the message through because 2 > 2 is
        // false, while logD returns because 2 > 1, unless the tag is loggable at DEBUG.
        if ((logLevel > SPEECH_LOG_LEVEL_INFO)
                && !android.util.Log.isLoggable(LOG_TAG, android.util.Log.DEBUG)) {
            return;
        }
        
        com.baidu.android.common.logging.Log.i(LOG_TAG + "|" + getCallerLocation(), msg);
    }

    public static void logW(String msg) {
        if ((logLevel > SPEECH_LOG_LEVEL_WARN)
                && !android.util.Log.isLoggable(LOG_TAG, android.util.Log.DEBUG)) {
            return;
        }
        com.baidu.android.common.logging.Log.w(LOG_TAG + "|" + getCallerLocation(), msg);
    }

    public static void logE(String msg) {
        if ((logLevel > SPEECH_LOG_LEVEL_ERROR)
                && !android.util.Log.isLoggable(LOG_TAG, android.util.Log.DEBUG)) {
            return;
        }
        com.baidu.android.common.logging.Log.e(LOG_TAG + "|" + getCallerLocation(), msg);
    }

    private static String getCallerLocation() {
        StackTraceElement[] trace = java.lang.Thread.currentThread().getStackTrace();
        // Index 4 depends on a fixed call depth, so any extra wrapper between a logX method and
        // this helper would report the wrong frame.
        return trace[4].getFileName() + ":" + trace[4].getLineNumber();
    }
}
