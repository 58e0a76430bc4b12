package com.baidu.swan.apps.textarea;

public class SoftKeyboardHelper {
    public SoftKeyboardHelper() {
    }

    // TODO-I14 unknown: ["deref:registerListener"] com/baidu/swan/apps/inlinewidgetv2/input/InlineInputV2Controller.java:82
    public static Object getInstance() {
        return null;
    }

    public static void release() {
    }
}
