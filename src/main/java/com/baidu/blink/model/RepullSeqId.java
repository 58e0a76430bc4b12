package com.baidu.blink.model;

/**
 * A missing sequence id being pulled again: when it was last tried and how often.
 */
public class RepullSeqId {
    private int seqId;
    private long lastTryTime;
    private int retryCount;

    public int getSeqId() {
        return seqId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public long getLastTryTime() {
        return lastTryTime;
    }

    public void setLastTryTime(long lastTryTime) {
        this.lastTryTime = lastTryTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return "RepullSeqId{seqId=" + seqId + ", retryCount=" + retryCount + "}";
    }
}
