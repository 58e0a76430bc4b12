package com.baidu.swan.trace.parser;

public class TraceScanner {
    public TraceScanner() {
    }
}
