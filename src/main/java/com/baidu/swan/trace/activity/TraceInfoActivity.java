package com.baidu.swan.trace.activity;

public class TraceInfoActivity {
    public static Class<?> class;

    public TraceInfoActivity() {
    }
}
