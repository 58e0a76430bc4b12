/*
 * Runs the SDK's background tasks on one shared cached pool whose daemon threads are named
 * zeus-pool-1, zeus-pool-2 and so on.
 */
package com.baidu.webkit.internal.daemon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The kernel SDK's background threads.
 */
public final class ZeusThreadPoolUtil {

    private static final AtomicInteger threadCount = new AtomicInteger();

    /**
     * A cached pool starts a new thread whenever a task arrives and no idle thread is free, so
     * tasks never wait in a queue.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "zeus-pool-" + threadCount.incrementAndGet());
            // Daemon threads don't keep the runtime alive for tasks that haven't finished.
            thread.setDaemon(true);
            return thread;
        }
    });

    private ZeusThreadPoolUtil() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
