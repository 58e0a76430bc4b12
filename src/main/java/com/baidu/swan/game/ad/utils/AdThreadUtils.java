/*
 * Wraps one main-looper Handler shared by every caller, so posted tasks run on the UI thread; both
 * methods ignore a null runnable.
 */
package com.baidu.swan.game.ad.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad tasks on the main thread after a delay.
 */
public class AdThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private AdThreadUtils() {
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            MAIN_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Drops the task if it has not run yet.
     */
    public static void removeTask(Runnable runnable) {
        if (runnable != null) {
            // removeCallbacks matches by identity, so the very Runnable given to postDelayed has
            // to be passed here; every pending post of it is dropped.
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }
}
