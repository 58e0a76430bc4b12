/*
 * Installs, once per process, a default uncaught-exception handler that logs the thread's name and
 * the throwable. It then passes both to the handler that was the default before.
 */
package com.baidu.webkit.sdk.dumper;

import com.baidu.webkit.sdk.Log;

/**
 * Logs an uncaught exception, with its thread, before handing it on to the handler that was set
 * before.
 */
public final class ZeusCrashHandler implements Thread.UncaughtExceptionHandler {

    private static ZeusCrashHandler installed;

    private final Thread.UncaughtExceptionHandler previous;

    private ZeusCrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler once per process.
     */
    public static synchronized void init() {
        // The static field stops a second init from wrapping the handler around itself, which
        // would log each crash twice.
        if (installed == null) {
            installed = new ZeusCrashHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ZeusCrashHandler", "[zeus-crash] uncaught in thread " + thread.getName(), throwable);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
