/*
 * Runs background tasks on one shared fixed pool of four threads. Every method synchronizes on the
 * class, and execute rebuilds the pool after shutDown, so shutting down is not permanent.
 */
package com.baidu.hybrid.utils;

import com.baidu.tuan.core.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final String TAG = "ThreadPool";

    private static final int POOL_SIZE = 4;

    private static ExecutorService EXECUTOR = null;

    static {
        EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE);
    }

    private static synchronized void initExecutor() {
        if (EXECUTOR == null || EXECUTOR.isShutdown()) {
            EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE);
        }
    }

    public static synchronized void execute(Runnable r) {
        // A null runnable throws NullPointerException here, before anything is queued.
        Log.i(TAG, "execute:" + r.getClass().getName());
        initExecutor();
        EXECUTOR.execute(r);
    }

    public static synchronized void shutDown() {
        if (EXECUTOR != null && !EXECUTOR.isShutdown()) {
            EXECUTOR.shutdown();
        }
    }

}
