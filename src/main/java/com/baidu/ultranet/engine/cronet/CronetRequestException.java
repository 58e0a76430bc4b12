/*
 * IOException carrying an error code and an internal network error code for a failed request.
 */
package com.baidu.ultranet.engine.cronet;

import java.io.IOException;

public class CronetRequestException extends IOException {

    private final int mErrorCode;
    private final int internalErrorCode;

    public CronetRequestException(String message, int errorCode, int netError) {
        super(message, null);
        mErrorCode = errorCode;
        this.internalErrorCode = netError;
    }

    public final int getErrorCode() {
        return mErrorCode;
    }

    /**
     * True only for codes 3, 4, 5, 6, 8 and 10; for example, code 7 gives false.
     */
    public final boolean isRetryable() {
        return mErrorCode == 3 || mErrorCode == 4
                || mErrorCode == 5 || mErrorCode == 6
                || mErrorCode == 8 || mErrorCode == 10;
    }
}
