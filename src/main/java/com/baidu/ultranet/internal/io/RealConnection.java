/*
 * Counts how many streams use a connection to one address and stamps the moment it last became
 * idle. The idle time can then be measured as a System.nanoTime difference.
 */
package com.baidu.ultranet.internal.io;

import com.baidu.ultranet.Address;

/**
 * A connection to an address, counted while streams use it.
 */
public final class RealConnection {

    private final Address address;
    private int allocationCount;
    /**
     * Starts at creation, so a connection that was never acquired counts as idle from the moment
     * it was made.
     */
    private long idleAtNanos = System.nanoTime();

    public RealConnection(Address address) {
        this.address = address;
    }

    public Address address() {
        return address;
    }

    public synchronized void acquire() {
        allocationCount++;
    }

    /**
     * Returns true when no stream uses the connection any more.
     */
    public synchronized boolean release() {
        // The count never drops below zero. A release with no holders still returns true and
        // renews the idle stamp.
        if (allocationCount > 0) {
            allocationCount--;
        }
        if (allocationCount == 0) {
            idleAtNanos = System.nanoTime();
            return true;
        }
        return false;
    }

    public synchronized long idleAtNanos() {
        return idleAtNanos;
    }
}
