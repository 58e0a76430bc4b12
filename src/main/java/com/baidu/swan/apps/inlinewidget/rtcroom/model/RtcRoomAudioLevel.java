package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONObject;

public class RtcRoomAudioLevel {
    public RtcRoomAudioLevel() {
    }

    public JSONObject toJSONObject() {
        return null;
    }
}
