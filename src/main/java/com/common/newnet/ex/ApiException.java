/*
 * Carries a failed gateway call's error code and message as a checked exception. The message also
 * goes to the superclass, so getMessage, getMsg and getErrMessage all agree.
 */
package com.common.newnet.ex;

/**
 * A failed gateway call: the error code (see {@link CustomException}) and its message.
 */
public class ApiException extends Exception {
    private final String code;
    private final String msg;

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrMessage() {
        return msg;
    }
}
