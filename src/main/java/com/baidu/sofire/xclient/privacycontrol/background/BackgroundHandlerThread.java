/*
 * Lazily creates a single background-priority HandlerThread and hands out a Handler bound to its
 * looper, so callers can post work off the main thread.
 */
package com.baidu.sofire.xclient.privacycontrol.background;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundHandlerThread extends HandlerThread {

    public static BackgroundHandlerThread instance;
    public static Handler handler;

    public BackgroundHandlerThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Locking on the class stops concurrent first calls from starting two threads. If creation
     * throws, the stored handler comes back unchanged, which is null when no earlier call
     * succeeded.
     */
    public static Handler getHandler() {
        synchronized (BackgroundHandlerThread.class) {
            try {
                if (instance == null) {
                    instance = new BackgroundHandlerThread();
                    instance.start();
                    // getLooper waits until the started thread has prepared its looper, so the
                    // Handler is bound to a ready queue.
                    handler = new Handler(instance.getLooper());
                }
            } catch (Throwable e) {
                // on failure the handler stays as it was
            }
            return handler;
        }
    }
}
