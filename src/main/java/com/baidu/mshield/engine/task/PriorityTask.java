/*
 * Orders tasks for a priority queue: higher priority first, then creation sequence.
 */
package com.baidu.mshield.engine.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A task for TaskExecutor's priority queue: a higher priority runs first, and tasks of equal
 * priority run in the order they were made.
 */
public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

    private static final AtomicLong sequence = new AtomicLong();

    public int priority = 0;
    /**
     * Taken from a shared counter when the task is built, so ties break by creation, not
     * submission. Two priority-0 tasks with order 5 and 6 compare as -1.
     */
    private final long order = sequence.getAndIncrement();

    @Override
    public int compareTo(PriorityTask other) {
        if (priority != other.priority) {
            // Inverted so the larger priority sorts first: 5 against 1 gives -1.
            return priority > other.priority ? -1 : 1;
        }
        return order < other.order ? -1 : (order == other.order ? 0 : 1);
    }
}
