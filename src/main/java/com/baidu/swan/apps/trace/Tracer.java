package com.baidu.swan.apps.trace;

public class Tracer {
    public Tracer() {
    }

    public static Tracer getInstance() {
        return null;
    }

    public void record(ErrCode errCode) {
    }
}
