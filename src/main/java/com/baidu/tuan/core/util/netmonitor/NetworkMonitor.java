/*
 * A shared singleton that keeps the latest ten downloads big enough to measure, and estimates
 * speed as their total bytes over their total time. Both methods lock the instance, so records can
 * be added from any thread while another reads the speed.
 */
package com.baidu.tuan.core.util.netmonitor;

import com.baidu.tuan.core.util.netmonitor.speed.DownloadRecord;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The download speed of the network, from the latest downloads.
 */
public final class NetworkMonitor {

    /**
     * Once this many records are kept, the oldest is dropped for each new one.
     */
    private static final int MAX_RECORDS = 10;
    /**
     * Downloads under 1 KB are left out, since setup time would dominate their duration.
     */
    private static final long MIN_BYTES = 1024;
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final Deque<DownloadRecord> records = new ArrayDeque<DownloadRecord>();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps a finished download; downloads too small or too short to tell a speed are left out.
     */
    public synchronized void addRecord(DownloadRecord record) {
        // Rejecting a non-positive duration also keeps the sum used by getDownSpeed free of zero
        // and negative entries.
        if (record == null || record.getBytes() < MIN_BYTES || record.getDurationNanos() <= 0) {
            return;
        }
        if (records.size() >= MAX_RECORDS) {
            records.removeFirst();
        }
        records.addLast(record);
    }

    /**
     * Bytes per second over the kept downloads, or -1 when there are none.
     */
    public synchronized double getDownSpeed() {
        long bytes = 0;
        long nanos = 0;
        for (DownloadRecord record : records) {
            bytes += record.getBytes();
            nanos += record.getDurationNanos();
        }
        // Total bytes divided by total time, not the average of each record's speed. Example: 1 MB
        // in 1 s and 1 MB in 3 s give 2097152 bytes over 4e9 ns, which is 524288 bytes per second.
        return nanos <= 0 ? -1 : bytes * 1e9 / nanos;
    }
}
