/*
 * Holds the errno and message of a server answer; both values are fixed at construction.
 */
package com.baidu.tuan.core.dataservice.mapi;

/**
 * The error a server's answer carried: its errno and message.
 */
public class MApiMsg {

    private final long errorNo;
    private final String errorMsg;

    public MApiMsg(long errorNo, String errorMsg) {
        this.errorNo = errorNo;
        this.errorMsg = errorMsg;
    }

    /**
     * getErrorCode and getErrorNo both return the same errorNo field.
     */
    public long getErrorCode() {
        return errorNo;
    }

    public long getErrorNo() {
        return errorNo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "errno=" + errorNo + ", msg=" + errorMsg;
    }
}
