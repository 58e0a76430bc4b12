// Plain stand-in for the mini-app engine's RtcRoomLoginModel (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

public class RtcRoomLoginModel {
    public RtcRoomLoginModel() {
    }

    public RtcRoomLoginModel(String text, long value, String text2, String text3, String text4) {
    }

    public boolean isValid() {
        return false;
    }
}
