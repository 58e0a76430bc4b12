/*
 * Helpers for running code on the main thread and for asserting that the caller is on it.
 */
package com.baidu.hybrid.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.core.util.Log;

public class ThreadUtils {
    private final static String TAG = ThreadUtils.class.getSimpleName();

    public static void runOnUiThread(Runnable runnable, Handler handler) {
        if (runnable == null) {
            Log.w(TAG, "runnable is null");
            return;
        }

        // On the main thread the runnable runs synchronously. Otherwise it is posted to the given
        // handler, which must be bound to the main looper for the work to run there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void checkMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("should call on main thread");
        }
    }
}
