/*
 * A plain holder of an error's type, code, description and message id, passed to the UI. All
 * fields start at 0 or null, and toString prints them for logging.
 */
package com.baidu.blink.entity;

/**
 * A failure the IM library reports to the UI: its type, the server's error code, a description
 * and the id of the message it answers.
 */
public class BlkErrorResponse {
    private int errorType;
    private int errorCode;
    private String errorDesc;
    /**
     * The long id of the message this error answers; 0 when never set.
     */
    private long messageId;

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        // String concatenation prints a null description as the text null.
        return "BlkErrorResponse{errorType=" + errorType + ", errorCode=" + errorCode + ", errorDesc="
                + errorDesc + ", messageId=" + messageId + "}";
    }
}
