package com.baidu.swan.trace.utils;

public class TraceUtils {
    public TraceUtils() {
    }
}
