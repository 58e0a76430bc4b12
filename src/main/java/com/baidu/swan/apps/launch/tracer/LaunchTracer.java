package com.baidu.swan.apps.launch.tracer;

public class LaunchTracer {
    public LaunchTracer() {
    }

    public static LaunchTracer get(String text) {
        return null;
    }

    public LaunchTracer.Entry addMessage(String text) {
        return null;
    }

    public LaunchTracer.Entry newEntry() {
        return null;
    }

    public void output() {
    }

    public static class Entry {
        public Entry() {
        }

        public void commit() {
        }

        public void finish() {
        }
    }
}
