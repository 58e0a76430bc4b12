package com.baidu.swan.apps.inlinewidget.rtcroom.model;

import org.json.JSONObject;

public class RtcRoomUserInfo {
    public RtcRoomUserInfo() {
    }

    public JSONObject toJSONObject() {
        return null;
    }
}
