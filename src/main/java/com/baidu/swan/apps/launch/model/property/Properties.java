package com.baidu.swan.apps.launch.model.property;

public class Properties {
    public static Object getInt;
    public static Object getString;

    public Properties() {
    }

    public boolean containsKey(String text) {
        return false;
    }

    public float getFloat(String text) {
        return 0f;
    }

    // TODO-I14 unknown: ["arg:?[]"] com/baidu/swan/apps/framework/SwanFrameProvider.java:642
    public Object getInt(String text) {
        return null;
    }

    public Object getString(String text) {
        return null;
    }

    public static class Impl {
        public Impl() {
        }
    }
}
