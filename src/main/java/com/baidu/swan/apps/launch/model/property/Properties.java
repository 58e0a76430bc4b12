package com.baidu.swan.apps.launch.model.property;

public class Properties {
    public Properties() {
    }

    public boolean containsKey(String text) {
        return false;
    }

    public float getFloat(String text) {
        return 0f;
    }

    public Object getInt(String text) {
        return null;
    }

    public Object getString(String text) {
        return null;
    }

    public static class Impl extends Properties {
        public Impl() {
        }
    }
}
