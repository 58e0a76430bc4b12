/*
 * Holds only a static helper and a private constructor, so it is never instantiated.
 */
package com.baidu.swan.apps.publisher.utils;

/**
 * Lengths of the texts written in the reply editor.
 */
public class SpanStringUtils {

    private SpanStringUtils() {
    }

    /**
     * The number of characters the user sees: an emoji or another character outside the basic
     * plane counts once. Null counts 0.
     */
    public static int getTextLength(String text) {
        // Counts code points: for "a" followed by U+1F600, length() is 3 (one char plus a
        // surrogate pair) but the result is 2.
        return text == null ? 0 : text.codePointCount(0, text.length());
    }
}
