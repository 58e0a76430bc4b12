/*
 * Wraps each task so it runs on a cached pool of daemon threads, under its own name and at a
 * thread priority picked from a small level number. The thread's name is restored once the task
 * ends. postOnElastic is the normal-priority form of postOnElasticWithPriority.
 */
package com.baidu.searchbox.elasticthread;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs background work on a shared pool of worker threads. Priorities: 0 immediate, 1 high,
 * 2 normal (the default), 3 low; they set the thread priority the task runs at.
 */
public final class ExecutorUtilsExt {

    /**
     * A cached pool creates threads as needed with no upper bound and reuses idle ones; daemon
     * threads do not keep the process alive. The counter only numbers thread names, e.g.
     * elastic-1, elastic-2.
     */
    private static final ExecutorService ELASTIC = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "elastic-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private ExecutorUtilsExt() {
    }

    public static void postOnElastic(Runnable runnable, String name) {
        postOnElasticWithPriority(runnable, name, 2);
    }

    public static void postOnElasticWithPriority(final Runnable runnable, final String name, final int priority) {
        if (runnable == null) {
            return;
        }
        ELASTIC.execute(new Runnable() {
            @Override
            public void run() {
                Thread current = Thread.currentThread();
                String oldName = current.getName();
                // The name shows the task while it runs, e.g. elastic-upload for the name upload;
                // a null name gives elastic-null.
                current.setName("elastic-" + name);
                int threadPriority;
                // Any level other than 0, 1 and 3, including negative or larger ones, gets the
                // background priority that level 2 gets.
                switch (priority) {
                    case 0:
                        threadPriority = Process.THREAD_PRIORITY_DISPLAY;
                        break;
                    case 1:
                        threadPriority = Process.THREAD_PRIORITY_FOREGROUND;
                        break;
                    case 3:
                        threadPriority = Process.THREAD_PRIORITY_LOWEST;
                        break;
                    default:
                        threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
                        break;
                }
                try {
                    Process.setThreadPriority(threadPriority);
                } catch (RuntimeException ignored) {
                    // Robolectric and some hosts refuse priority changes; the task still runs.
                }
                try {
                    runnable.run();
                } finally {
                    // Only the name is restored; the priority stays on the pooled thread until the
                    // next task sets its own, which every task does.
                    current.setName(oldName);
                }
            }
        });
    }
}
