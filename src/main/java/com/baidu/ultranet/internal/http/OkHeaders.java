/*
 * Parses the Content-Length header into a long and treats a missing or malformed value as unknown.
 */
package com.baidu.ultranet.internal.http;

import com.baidu.ultranet.Headers;

/**
 * Reads header values the library needs.
 */
public final class OkHeaders {

    private OkHeaders() {
    }

    /**
     * The Content-Length, or -1 when absent or not a number.
     */
    public static long contentLength(Headers headers) {
        String value = headers.get("Content-Length");
        if (value == null) {
            return -1;
        }
        try {
            // Trimming accepts padded values, so " 42 " gives 42. A number beyond the long range
            // also throws NumberFormatException and yields -1.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
