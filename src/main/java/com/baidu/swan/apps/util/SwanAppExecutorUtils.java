/*
 * Runs background work on one shared pool of daemon threads, naming each thread after the task it
 * runs.
 */
package com.baidu.swan.apps.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The framework's background threads for file and network work.
 */
public class SwanAppExecutorUtils {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();

    /**
     * A cached pool reuses idle threads and otherwise makes new ones, named swan-io-1, swan-io-2
     * and so on. They are daemon threads, so they never hold the VM open.
     */
    private static final ExecutorService IO_EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "swan-io-" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private SwanAppExecutorUtils() {
    }

    /**
     * Runs the task on an IO thread; the name tells the task apart in logs and traces.
     */
    public static void postOnIO(final Runnable runnable, final String name) {
        if (runnable == null) {
            return;
        }
        IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                String threadName = thread.getName();
                // While the task runs the thread is named, for example, swan-io-3:upload. The
                // finally block restores swan-io-3 even when the task throws, so the next task on
                // this pooled thread starts with the base name.
                thread.setName(threadName + ":" + name);
                try {
                    runnable.run();
                } finally {
                    thread.setName(threadName);
                }
            }
        });
    }
}
