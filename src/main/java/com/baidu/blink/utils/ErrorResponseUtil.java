package com.baidu.blink.utils;

import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.msg.response.BLinkBaseResponse;

/**
 * Turns a failed server response into the error the UI is told about.
 */
public class ErrorResponseUtil {

    public static BlkErrorResponse getErrorResonse(BLinkBaseResponse response) {
        BlkErrorResponse error = new BlkErrorResponse();
        if (response == null) {
            return error;
        }
        error.setErrorType(response.getErrorType());
        error.setErrorCode(response.getErrorCode());
        error.setErrorDesc(response.getErrorReason());
        error.setMessageId(response.getMsgId());
        return error;
    }
}
