/*
 * Runs DbTasks one after another on a single worker thread, in the order they were submitted. Each
 * finished task is posted back to the main looper, where DbTask.finish picks the listener
 * callback.
 */
package com.baidu.mobilecache.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database tasks one at a time, in the order given, on a single background thread, and
 * reports each result on the main thread.
 */
public class DbTaskManger {

    private static final DbTaskManger instance = new DbTaskManger();

    /**
     * With one thread, tasks never overlap, and each starts only after the previous one returned.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DbTaskManger() {
    }

    public static DbTaskManger getInstance() {
        return instance;
    }

    public void execute(DbTask task) {
        executor.execute(task);
    }

    /**
     * Called by DbTask.run on the worker thread; the posted Runnable carries the task and its
     * result to the main thread.
     */
    void deliver(final DbTask task, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.finish(result);
            }
        });
    }
}
