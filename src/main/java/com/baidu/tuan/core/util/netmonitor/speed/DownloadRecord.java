/*
 * Holds one download's start time, end time and byte count in nanoseconds. start() stamps the
 * start, and the first setBytes() stamps the end, so a record timed this way needs start() called
 * before setBytes().
 */
package com.baidu.tuan.core.util.netmonitor.speed;

/**
 * One download: when it started and ended (nanoseconds) and how many bytes it brought.
 */
public class DownloadRecord {

    private long startNanos;
    private long endNanos;
    private long bytes;

    public DownloadRecord() {
    }

    public DownloadRecord(long startNanos, long endNanos, long bytes) {
        this.startNanos = startNanos;
        this.endNanos = endNanos;
        this.bytes = bytes;
    }

    public DownloadRecord start() {
        startNanos = System.nanoTime();
        return this;
    }

    /**
     * The number of bytes the download brought; a download started with start() ends here.
     */
    public void setBytes(long bytes) {
        this.bytes = bytes;
        if (endNanos == 0) {
            // The end is set only once. A later setBytes updates the byte count but keeps the
            // first end time.
            endNanos = System.nanoTime();
        }
    }

    public long getBytes() {
        return bytes;
    }

    public long getDurationNanos() {
        // Both times are 0 on a record made with the empty constructor and never started or ended,
        // so its duration is 0.
        return endNanos - startNanos;
    }
}
