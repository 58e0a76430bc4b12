package com.baidu.blink.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One worker thread that runs the IM library's background tasks in order.
 */
public class SingleThreadService {

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(
            r -> {
                Thread thread = new Thread(r, "blink-single-thread");
                thread.setDaemon(true);
                return thread;
            });

    public static void schedule(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delayMillis) {
        return EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
