package com.common.volley.http;

/**
 * Base of the app's JSON responses: the result code the requester sets (200 parsed, -1 network
 * failure, -3 unreadable body).
 */
public class BaseResponse {
    private int retcode;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }
}
