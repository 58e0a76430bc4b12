/*
 * Checked exception that carries a PMSError with its message; its cause is always null.
 */
package com.baidu.swan.pms.model;

public class PMSException extends Exception {

    public PMSException(String errMsg, PMSError pmsError) {
        super(errMsg, null);
        mError = pmsError;
    }

    public PMSError getError() {
        return mError;
    }

    private final PMSError mError;
}
