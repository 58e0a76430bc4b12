/*
 * Extends PriorityBlockingQueue so that every take or poll first empties the queue and re-inserts
 * all of its items. The heap is rebuilt from each item's current comparison result before the head
 * is chosen.
 */
package com.baidu.tuan.core.util;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A priority queue whose order is read when items are taken, so an item whose priority changed
 * while it waited is taken by its current one. Without a comparator items order themselves.
 */
public class DynamicPriorityBlockingQueue<E> extends PriorityBlockingQueue<E> {

    public DynamicPriorityBlockingQueue() {
        super();
    }

    public DynamicPriorityBlockingQueue(int initialCapacity, Comparator<? super E> comparator) {
        super(initialCapacity, comparator);
    }

    /**
     * Re-sorts the waiting items by their current priorities, then takes the first.
     */
    @Override
    public synchronized E poll() {
        // Re-inserting every item costs O(n log n) per poll. The method is synchronized so two
        // pollers do not rebuild at the same time.
        reorder();
        return super.poll();
    }

    @Override
    public E take() throws InterruptedException {
        // Tries a non-blocking poll first. If the queue is empty, super.take() blocks and returns
        // the first item to arrive, with no reorder, which a single item does not need.
        E e = poll();
        return e != null ? e : super.take();
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        E e = poll();
        // As with take(): only the immediate attempt reorders, and the timed wait returns whatever
        // arrives first.
        return e != null ? e : super.poll(timeout, unit);
    }

    private void reorder() {
        // Zero or one item has no order to fix, so the copy is skipped.
        if (size() > 1) {
            java.util.List<E> items = new java.util.ArrayList<E>(this);
            clear();
            addAll(items);
        }
    }
}
