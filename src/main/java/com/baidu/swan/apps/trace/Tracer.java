package com.baidu.swan.apps.trace;

public class Tracer {
    public Tracer() {
    }
}
