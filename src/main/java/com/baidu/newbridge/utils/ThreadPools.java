/*
 * Keeps a lazily created singleton that wraps a fixed pool of five threads at normal priority;
 * getInstance and getExecutor both return that singleton, and execute queues tasks onto its pool.
 */
package com.baidu.newbridge.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 自己定义线程池数量, 供参考
 */
public class ThreadPools {
    private static ThreadPools instance;
    private ThreadPoolExecutor mDownloadThreadPool = null;

    private ThreadPools() {
        mDownloadThreadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        // Replacing the factory after construction still covers the workers, because a fixed pool
        // starts its threads lazily as tasks are submitted.
        mDownloadThreadPool.setThreadFactory(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable run) {
                Thread thread = new Thread(run);
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        });
    }

    public static ThreadPools getInstance() {
        // Creation happens under the class lock, so concurrent first callers share one instance.
        synchronized (ThreadPools.class) {
            synchronized (ThreadPools.class) {
                if (instance == null) {
                    instance = new ThreadPools();
                }
            }
            return instance;
        }
    }

    /**
     * The shared pool, for callers that hand it tasks.
     */
    public static ThreadPools getExecutor() {
        return getInstance();
    }

    public void execute(Runnable command) {
        mDownloadThreadPool.execute(command);
    }
}
