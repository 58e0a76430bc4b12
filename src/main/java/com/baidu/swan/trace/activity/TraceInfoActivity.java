package com.baidu.swan.trace.activity;

public class TraceInfoActivity {
    public TraceInfoActivity() {
    }
}
