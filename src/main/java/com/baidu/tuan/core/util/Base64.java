/*
 * Wraps the platform encoder with NO_WRAP, so the output is a single line.
 */
package com.baidu.tuan.core.util;

/**
 * Base64 text of bytes.
 */
public class Base64 {

    /**
     * The Base64 text (no line breaks) of len bytes of data from offset.
     */
    public static String m(byte[] data, int offset, int len) {
        // For example, 3 bytes give 4 characters, and 4 bytes give 8, the last two being '='
        // padding.
        return android.util.Base64.encodeToString(data, offset, len, android.util.Base64.NO_WRAP);
    }
}
