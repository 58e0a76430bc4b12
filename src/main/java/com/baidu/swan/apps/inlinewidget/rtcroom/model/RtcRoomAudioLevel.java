package com.baidu.swan.apps.inlinewidget.rtcroom.model;

public class RtcRoomAudioLevel {
    public RtcRoomAudioLevel() {
    }
}
