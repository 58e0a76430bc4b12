package com.baidu.swan.apps.util;

public class SwanAppUrlUtils {
    public SwanAppUrlUtils() {
    }

    // TODO-I14 unknown: ["arg:?", "arg:?[]"] com/baidu/swan/apps/publisher/emoji/adapter/PhotoChooseAdapter.java:181 com/baidu/swan/apps/publisher/emoji/adapter/PhotoChooseAdapter.java:184
    public static Object toUri(String text) {
        return null;
    }
}
