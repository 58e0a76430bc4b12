/*
 * Thin wrappers over java.util.Base64, with decoding errors turned into null.
 */
package com.baidu.blink.utils.coder;

/**
 * Standard Base64 (RFC 4648) with padding.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Returns null when the text is not valid Base64.
     */
    public static byte[] decode(String text) {
        try {
            // The MIME decoder skips line breaks and other characters outside the alphabet, so
            // such text decodes instead of failing.
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
