/*
 * Uses one Handler and a single Runnable, so at most one reclaim is ever pending. Each start first
 * removes the previous one, which restarts the countdown. The collecting flag tracks whether that
 * Runnable is posted and is cleared both when it runs and on cancel.
 */
package com.baidu.swan.apps.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reclaims a mini-app left in the background: startCollection (the app went to the background)
 * arms a timer; when it fires the controller's app is exited. stopCollection (back in the
 * foreground) and cancelCollection disarm it.
 */
public class SwanAppCollectionPolicy {

    /** How long a backgrounded app may stay before it is reclaimed. */
    static final long COLLECTION_DELAY_MS = 5 * 60 * 1000L;

    /**
     * Because the Handler is bound to the main looper, the reclaim always runs on the main thread,
     * whatever thread started it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AiBaseController controller;
    private boolean collecting;

    private final Runnable collectTask = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared before exit so that isCollecting already reads false during the
            // exit. The controller is read once into a local so that the null check and the call
            // use the same reference.
            collecting = false;
            AiBaseController current = controller;
            if (current != null) {
                current.exit();
            }
        }
    };

    public void setController(AiBaseController controller) {
        this.controller = controller;
    }

    /**
     * The app went to the background: it is reclaimed after the delay unless it returns first.
     */
    public void startCollection(Context context) {
        // Because the old post is removed first, repeated background events restart the delay
        // instead of stacking several exits.
        cancelCollection();
        collecting = true;
        handler.postDelayed(collectTask, COLLECTION_DELAY_MS);
    }

    /**
     * The app came (back) to the foreground: any pending reclaim is cancelled.
     */
    public void stopCollection(Context context) {
        cancelCollection();
    }

    public void cancelCollection() {
        handler.removeCallbacks(collectTask);
        collecting = false;
    }

    public boolean isCollecting() {
        return collecting;
    }

    public void reset() {
        cancelCollection();
        // After a reset, a started timer exits nothing until setController is called again.
        controller = null;
    }
}
