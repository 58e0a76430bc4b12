/*
 * Holds three separate timestamps and no durations. A duration is the difference of two getters:
 * endTime 1500 minus startTime 1000 gives 500 ms. Each getter returns 0 until its setter is
 * called.
 */
package com.baidu.newbridge.home.model;

/**
 * The times of one timed step of the home page's start: when it started, when its first part was
 * shown and when it finished (milliseconds; 0 when not set).
 */
public class ApmData {

    private long startTime;

    private long firstTime;

    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
