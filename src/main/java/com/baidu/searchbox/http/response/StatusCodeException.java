/*
 * Marks an HTTP error status as an IOException and tells which status codes count as errors.
 */
package com.baidu.searchbox.http.response;

import java.io.IOException;

/**
 * The server answered with an error status (4xx or 5xx).
 */
public class StatusCodeException extends IOException {

    public StatusCodeException(String message) {
        super(message);
    }

    public static boolean isErrorCode(int code) {
        // The range is half-open: 400 and 599 are errors, while 399 and 600 are not.
        return code >= 400 && code < 600;
    }
}
