package com.baidu.swan.apps.inlinewidget.rtcroom.model;

public class RtcRoomUserInfo {
    public RtcRoomUserInfo() {
    }
}
