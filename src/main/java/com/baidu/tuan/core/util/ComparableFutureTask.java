/*
 * Gives FutureTask a natural order from a long that subclasses supply, so tasks can sit in a
 * priority queue.
 */
package com.baidu.tuan.core.util;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task that orders itself by its priority in a priority queue: the lower value runs first.
 */
public abstract class ComparableFutureTask<V> extends FutureTask<V> implements Comparable<ComparableFutureTask<?>> {

    public ComparableFutureTask(Callable<V> callable) {
        super(callable);
    }

    protected abstract long getPriority();

    @Override
    public int compareTo(ComparableFutureTask<?> other) {
        long mine = getPriority();
        long theirs = other.getPriority();
        // Comparing avoids the overflow of subtraction: for 0 and 1L << 32 the difference cast to
        // int is 0. Equal priorities give 0, leaving their order to the queue.
        return mine < theirs ? -1 : (mine == theirs ? 0 : 1);
    }
}
