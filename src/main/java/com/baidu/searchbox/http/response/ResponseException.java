/*
 * Turns any request failure into one IOException type. wrapException returns a ResponseException
 * unchanged; otherwise it picks a short label from the exception's class and wraps the original as
 * the cause.
 */
package com.baidu.searchbox.http.response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A request failure told in the library's own words, with the original as its cause.
 */
public class ResponseException extends IOException {

    public ResponseException(String message, Throwable cause) {
        super(message, cause);
    }

    public static IOException wrapException(Exception e) {
        if (e instanceof ResponseException) {
            return (ResponseException) e;
        }
        String message;
        // Example: a SocketTimeoutException with message "Read timed out" comes back as "timeout:
        // Read timed out". Any type not listed here gets "request failed".
        if (e instanceof SocketTimeoutException) {
            message = "timeout";
        } else if (e instanceof UnknownHostException) {
            message = "unknown host";
        } else if (e instanceof ConnectException) {
            message = "connect failed";
        } else if (e instanceof StatusCodeException) {
            message = "bad status code";
        } else {
            message = "request failed";
        }
        // A null original message shows as the text "null" after the colon.
        return new ResponseException(message + ": " + e.getMessage(), e);
    }
}
