/*
 * A plain bean that JSON is parsed into. Success is read only from the result code, so whatever
 * status text the server sent, only a code of 200 counts.
 */
package com.common.volley.http;

/**
 * Base of the app's JSON responses: the result code the requester sets (200 parsed, -1 network
 * failure, -3 unreadable body) and the server's status text. Responses with a status of their own
 * override {@link #isSuccess()}.
 */
public class BaseResponse {
    private int retcode;
    private String statusInfo;
    private String contentMd5;

    public boolean isSuccess() {
        // Compares against 200 only, so -1, -3 and an unset code of 0 all count as failure.
        return retcode == 200;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    /** MD5 of an uploaded body, as the storage server answers it. */
    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }
}
