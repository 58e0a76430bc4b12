/*
 * Holds one gateway answer as a status, a message and a payload of type T. Success is decided only
 * by status equal to 0, and getErrorMsg returns the same msg field as getMsg.
 */
package com.baidu.common.gateway.api;

/**
 * The envelope of every gateway API answer: status 0 with the data on success, else a status with
 * the message that tells why.
 */
public class UniApiResultGateway<T> {

    /**
     * Starts at -1, so an instance whose status is never filled in reports failure from isSuccess,
     * because -1 is not 0.
     */
    private int status = -1;
    private String msg;
    private T data;
    /** When the request that brought this answer started (ms); set by BaseRequester, not sent. */
    private transient long startTime;

    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The message of a failed answer.
     */
    public String getErrorMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
