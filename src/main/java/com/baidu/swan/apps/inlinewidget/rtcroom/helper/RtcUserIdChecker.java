package com.baidu.swan.apps.inlinewidget.rtcroom.helper;

public class RtcUserIdChecker {
    public RtcUserIdChecker() {
    }

    public static boolean isValidUserId(long value) {
        return false;
    }
}
