// Plain stand-in for the mini-app engine's TraceInfoActivity (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.trace.activity;

public class TraceInfoActivity {
    public TraceInfoActivity() {
    }
}
