// Plain stand-in for the mini-app engine's RtcRoomAudioLevel (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONObject;

public class RtcRoomAudioLevel {
    public RtcRoomAudioLevel() {
    }

    public JSONObject toJSONObject() {
        return null;
    }
}
