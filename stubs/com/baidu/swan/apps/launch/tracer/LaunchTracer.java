// Plain stand-in for the mini-app engine's LaunchTracer (the engine is not rebuilt here): its members do nothing or answer empty.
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
