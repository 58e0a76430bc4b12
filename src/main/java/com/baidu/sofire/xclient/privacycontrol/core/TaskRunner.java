/*
 * Times one callback invocation in wall-clock milliseconds.
 */
package com.baidu.sofire.xclient.privacycontrol.core;

/**
 * Runs a task and tells it how long it took.
 */
public class TaskRunner {

    public interface TaskCallback {
        Object execute();

        /** times: start and end, in milliseconds. */
        void onTiming(long[] times);
    }

    public static Object run(TaskCallback callback) {
        long start = System.currentTimeMillis();
        try {
            return callback.execute();
        } finally {
            // This runs in finally, so the timing is reported even when execute throws, and the
            // exception still propagates. For example, start 1000 and end 1250 give {1000, 1250}.
            callback.onTiming(new long[]{start, System.currentTimeMillis()});
        }
    }
}
