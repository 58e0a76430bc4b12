/*
 * Keeps one delayed task per id on the main looper, plus a map from each id to its pending
 * Runnable, so a timeout can be found and cancelled by id. Adding first removes any earlier entry
 * for the id. When the delay passes, the Runnable takes itself out of the map and calls the task's
 * timeout with the id.
 */
package com.baidu.blink.application;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timeouts keyed by an id (a message or task id): a task fires once after its delay unless it
 * is removed first. Adding a task under an id that is pending replaces the old one.
 */
public class TimeoutManger {

    /** Delay used when none is given. */
    public static final long DEFAULT_TIMEOUT = 30 * 1000L;

    public interface TimeoutTask {
        void timeout(long taskId);
    }

    private static volatile TimeoutManger instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent so that adds and removes from other threads do not corrupt the map while
     * callbacks run on the main thread.
     */
    private final Map<Long, Runnable> tasks = new ConcurrentHashMap<Long, Runnable>();

    protected TimeoutManger() {
    }

    public static TimeoutManger getInstance() {
        if (instance == null) {
            synchronized (TimeoutManger.class) {
                if (instance == null) {
                    instance = new TimeoutManger();
                }
            }
        }
        return instance;
    }

    public void addTimeoutTask(long taskId, TimeoutTask task) {
        addTimeoutTask(taskId, DEFAULT_TIMEOUT, task);
    }

    public void addTimeoutTask(final long taskId, long timeout, final TimeoutTask task) {
        removeTimeoutTask(taskId);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The task fires only if this Runnable was still the entry for the id. A null task
                // is allowed; then only the entry is dropped.
                if (tasks.remove(taskId) == this && task != null) {
                    task.timeout(taskId);
                }
            }
        };
        tasks.put(taskId, runnable);
        // A zero or negative delay still posts, so the task fires on a later pass of the main
        // looper and never inside this call.
        handler.postDelayed(runnable, timeout);
    }

    public void removeTimeoutTask(long taskId) {
        Runnable runnable = tasks.remove(taskId);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void clearTimeoutTask() {
        // Every pending Runnable is unposted before the map is cleared, so none of them fires
        // afterwards.
        for (Runnable runnable : tasks.values()) {
            handler.removeCallbacks(runnable);
        }
        tasks.clear();
    }

    /**
     * True from the add until the task fires or is removed; after firing, the id is gone.
     */
    public boolean hasTimeoutTask(long taskId) {
        return tasks.containsKey(taskId);
    }
}
