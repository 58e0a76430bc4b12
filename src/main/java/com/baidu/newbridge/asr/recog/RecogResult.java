/*
 * Immutable holder that pairs candidate texts with an error code; code 0 alone means success.
 */
package com.baidu.newbridge.asr.recog;

import java.util.Arrays;

/**
 * A recognition result: the candidate texts, or the error that ended the session.
 */
public class RecogResult {
    private final String[] data;
    private final int errorCode;

    public RecogResult(String[] data, int errorCode) {
        this.data = data;
        this.errorCode = errorCode;
    }

    public String[] getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Any nonzero code, negative or positive, counts as failure. The data is not checked, so a
     * success may still hold null or an empty array.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the contents of the array, and prints null when data is null.
        return "RecogResult{data=" + Arrays.toString(data) + ", errorCode=" + errorCode + "}";
    }
}
