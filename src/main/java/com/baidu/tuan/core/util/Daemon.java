/*
 * Lazily starts one HandlerThread named "daemon" on the first getLooper call and returns its
 * looper from then on. The method is synchronized, so callers arriving first together share one
 * thread, and nothing here ever quits it.
 */
package com.baidu.tuan.core.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread with a looper, shared by the libraries for small jobs off the main
 * thread.
 */
public final class Daemon {

    private static HandlerThread thread;

    private Daemon() {
    }

    public static synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("daemon");
            thread.start();
        }
        return thread.getLooper();
    }
}
