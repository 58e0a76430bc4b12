package com.baidu.swan.apps.publisher.utils;

public class SpanStringUtils {
    public SpanStringUtils() {
    }
}
