/*
 * Gives wall-clock time from a single System.currentTimeMillis reading taken at construction,
 * advanced by the monotonic elapsedRealtime, so later changes to the system clock do not shift
 * now().
 */
package com.baidu.tuan.core.util;

import android.os.SystemClock;

public final class LocalTime {

    private final long starttime;
    private final long realstarttime;

    public LocalTime() {
        this.realstarttime = SystemClock.elapsedRealtime();
        this.starttime = System.currentTimeMillis();
    }

    public long now() {
        return starttime + (SystemClock.elapsedRealtime() - realstarttime);
    }

}
