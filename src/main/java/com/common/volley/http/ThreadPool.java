/*
 * A lazily made process-wide executor. getInstance builds it once under double-checked locking,
 * and execute hands tasks to its thread pool.
 */
package com.common.volley.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared worker threads for disk and network I/O tasks.
 */
public class ThreadPool {
    private static final int CORE_SIZE = 3;
    private static final int MAX_SIZE = 6;

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built pool.
     */
    private static volatile ThreadPool instance;

    private final ExecutorService executor;

    private ThreadPool() {
        final AtomicInteger count = new AtomicInteger();
        // Three core threads and at most six, with idle extra threads ending after 30 seconds;
        // waiting tasks sit in a LinkedBlockingQueue.
        executor = new ThreadPoolExecutor(CORE_SIZE, MAX_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "ThreadPool-" + count.incrementAndGet());
                        // Daemon threads do not keep the JVM alive. The shared counter names the
                        // threads ThreadPool-1, ThreadPool-2 and so on.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
