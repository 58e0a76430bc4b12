/*
 * Orders request priorities by fixed long bases.
 */
package com.baidu.tuan.core.dataservice.mapi;

/**
 * How soon a request runs; a lower value runs sooner. Values are far enough apart that adding
 * a task's sequence number keeps the order of priorities.
 */
public enum Priority {
    URGENT(0),
    /**
     * The step is 1L << 20, or 1048576, so HIGH plus sequence number 5 gives 1048581, still below
     * MEDIUM.
     */
    HIGH(1L << 20),
    MEDIUM(2L << 20),
    LOW(3L << 20),
    IDLE(4L << 20);

    private final long value;

    Priority(long value) {
        this.value = value;
    }

    public long value() {
        return value;
    }

    public boolean isHigherThan(Priority other) {
        // With a null other, both tests return false.
        return other != null && value < other.value;
    }

    public boolean isLowerThan(Priority other) {
        return other != null && value > other.value;
    }
}
