/*
 * Tracks the one stream an exchange holds and closes it once, on release. A reader that takes over
 * the stream must call handOff first, or release would close the stream while it is still reading.
 */
package com.baidu.ultranet.internal.http;

import java.io.Closeable;

import com.baidu.ultranet.internal.Util;

/**
 * What one exchange holds of a connection: the stream of the response it read. Releasing it
 * lets the connection go back to the pool.
 */
public final class StreamAllocation {

    private Closeable stream;
    /**
     * Set once and never cleared, so release closes the stream only the first time it runs.
     */
    private boolean released;

    void hold(Closeable stream) {
        this.stream = stream;
    }

    /**
     * Gives the stream to its reader: releasing no longer closes it.
     */
    void handOff() {
        this.stream = null;
    }

    public synchronized void release() {
        if (!released) {
            released = true;
            Util.closeQuietly(stream);
            stream = null;
        }
    }

    public synchronized boolean isReleased() {
        return released;
    }
}
