package com.baidu.swan.apps.runtime;

public class SwanEvent {
    public SwanEvent() {
    }

    public static class Impl {
        public Impl() {
        }
    }
}
