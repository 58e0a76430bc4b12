package com.baidu.swan.apps.canvas.action.draw;

import org.json.JSONArray;

public class DaColor {
    public DaColor() {
    }

    public DaColor(JSONArray jSONArray) {
    }

    // TODO-I14 unknown: ["arg:?", "arg:?"] com/baidu/swan/apps/canvas/action/draw/DaSetFillStyle.java:28 com/baidu/swan/apps/canvas/action/draw/DaSetFillStyle.java:29
    public Object getColor() {
        return null;
    }

    // TODO-I14 unknown: ["arg:?"] com/baidu/swan/apps/canvas/action/draw/DaSetFillStyle.java:26
    public Object getShader() {
        return null;
    }

    public boolean isShader() {
        return false;
    }

    public boolean isValid() {
        return false;
    }
}
