/*
 * One shared cached pool: idle threads are reused, new threads start when all are busy, and tasks
 * never wait in a queue.
 */
package com.baidu.poly.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The payment SDK's background threads.
 */
public class ThreadPoolUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
