/*
 * Holds the session id, message count and time range of an offline-message fetch for one session,
 * as plain fields with getters and setters. Nothing is checked, so a null session id or a start
 * after the end is stored as given.
 */
package com.baidu.blink.entity;

/**
 * Offline messages of one session: the session id, how many messages and the time range.
 */
public class BlKOfflineSidCount {
    private String sessionId;
    private int count;
    private long starttime;
    private long endtime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }
}
