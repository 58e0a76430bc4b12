// Plain stand-in for the mini-app engine's RtcUserIdChecker (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.inlinewidget.rtcroom.helper;

public class RtcUserIdChecker {
    public RtcUserIdChecker() {
    }

    public static boolean isValidUserId(long value) {
        return false;
    }
}
