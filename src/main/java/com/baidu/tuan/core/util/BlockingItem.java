/*
 * A one-shot handoff guarded by the object's monitor.
 */
package com.baidu.tuan.core.util;

/**
 * Hands one item from one thread to another: take() waits until put() gave it.
 */
public class BlockingItem<T> {

    private T item;
    /**
     * A separate flag, so a null item still counts as given.
     */
    private boolean set;

    public synchronized void put(T value) {
        item = value;
        set = true;
        notifyAll();
    }

    public synchronized T take() throws InterruptedException {
        // The loop re-checks after each wake; once put has run, every take returns at once.
        while (!set) {
            wait();
        }
        return item;
    }
}
