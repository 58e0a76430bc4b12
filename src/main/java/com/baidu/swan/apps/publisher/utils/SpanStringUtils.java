package com.baidu.swan.apps.publisher.utils;

public class SpanStringUtils {
    public SpanStringUtils() {
    }

    public static int getTextLength(String text) {
        return 0;
    }
}
