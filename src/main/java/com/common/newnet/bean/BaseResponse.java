/*
 * Maps the gateway's answer and gives helpers that read only the first error in the list and
 * tolerate missing parts.
 */
package com.common.newnet.bean;

import java.util.List;

/**
 * The gateway's answer: status 0 for success, the data, or the errors that tell what went wrong.
 */
public class BaseResponse<T> {
    public long status;
    public List<ErrorItem> errors;
    public T data;

    /**
     * The first error's message, or "" when there is none.
     */
    public static String getErrorMsg(List<ErrorItem> errors) {
        // Any missing part (no list, an empty list, a null first item or a null message) gives ""
        // instead of throwing.
        if (errors == null || errors.isEmpty() || errors.get(0) == null || errors.get(0).message == null) {
            return "";
        }
        return errors.get(0).message;
    }

    /**
     * The first error's code, or "-1" (unknown) when there is none.
     */
    public static String getErrorCode(List<ErrorItem> errors) {
        if (errors == null || errors.isEmpty() || errors.get(0) == null || errors.get(0).code == null) {
            // The fallback is the string "-1", so callers compare codes as text.
            return "-1";
        }
        return errors.get(0).code;
    }

    public static class ErrorItem {
        public String code;
        public String message;
    }
}
