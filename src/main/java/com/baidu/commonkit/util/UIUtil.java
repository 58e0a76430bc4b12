package com.baidu.commonkit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers.
 */
public class UIUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Queues the runnable on the main thread, even when called from it, so it runs after the
     * current callback returns.
     */
    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
