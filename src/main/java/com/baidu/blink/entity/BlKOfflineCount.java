/*
 * A plain holder of the peer and time range for an offline or history message fetch. Fields stay
 * null or 0 until set, and nothing checks them; for example, a starttime after endtime is stored
 * as given.
 */
package com.baidu.blink.entity;

/**
 * Offline (or history) messages of one peer: the peer's account and role, how many messages,
 * the time range and the kind of messages to get.
 */
public class BlKOfflineCount {
    private BlkAccount account;
    private int role;
    private int count;
    private long starttime;
    private long endtime;
    /**
     * The kind of messages to fetch, as an int code. The getter's doubled prefix comes from this
     * field name.
     */
    private int getMsgType;

    public BlkAccount getAccount() {
        return account;
    }

    public void setAccount(BlkAccount account) {
        this.account = account;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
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

    public int getGetMsgType() {
        return getMsgType;
    }

    public void setGetMsgType(int getMsgType) {
        this.getMsgType = getMsgType;
    }
}
