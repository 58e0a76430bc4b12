/*
 * Creates the task pool's threads with names numbered from 1 and a priority one step below normal.
 */
package com.baidu.mshield.engine.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the task pool's threads "mshield-task-N" and runs them below normal priority.
 */
public class TaskThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "mshield-task-" + count.getAndIncrement());
        // NORM_PRIORITY is 5, so these threads run at 4; the numbering counts per factory
        // instance.
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
