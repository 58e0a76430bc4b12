/*
 * Maps the login failure JSON onto public fields; errorExt stays null when the server sends no
 * button.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Login failure details the IM server sends as JSON in the error description; errorExt, when
 * present, names a button the user can press and the page it opens.
 */
public class AuthFailInfo implements KeepAttr {
    public String errorMsg;
    public int errorCode;
    public int errorType;
    public ErrorExt errorExt;

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * okBtnText is the button label and okBtnAction what pressing it opens; both stay plain
     * strings here.
     */
    public static class ErrorExt implements KeepAttr {
        public String okBtnText;
        public String okBtnAction;
    }
}
