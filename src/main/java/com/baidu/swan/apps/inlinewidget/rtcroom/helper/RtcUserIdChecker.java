package com.baidu.swan.apps.inlinewidget.rtcroom.helper;

public class RtcUserIdChecker {
    public RtcUserIdChecker() {
    }
}
