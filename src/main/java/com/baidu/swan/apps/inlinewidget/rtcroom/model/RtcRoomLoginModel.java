package com.baidu.swan.apps.inlinewidget.rtcroom.model;

public class RtcRoomLoginModel {
    public RtcRoomLoginModel() {
    }
}
