/*
 * Blocks the thread that runs it for a fixed number of milliseconds.
 */
package com.baidu.swan.thread;

public class BlockRunnable implements Runnable {

    private int delayMillis;

    public BlockRunnable(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        // A negative delay returns at once, because Thread.sleep would throw for it.
        if (delayMillis < 0) {
            return;
        }
        // Interruption or any other throwable ends the wait silently.
        try {
            Thread.sleep(delayMillis);
        } catch (Throwable ignored) {
        }

    }
}
