package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Shader;
import org.json.JSONArray;

public class DaColor {
    public DaColor() {
    }

    public DaColor(JSONArray jSONArray) {
    }

    // TODO-I14 unknown: ["arg:?[long, int]", "arg:?[long, int]"] com/baidu/swan/apps/canvas/action/draw/DaSetFillStyle.java:28 com/baidu/swan/apps/canvas/action/draw/DaSetFillStyle.java:29
    public Object getColor() {
        return null;
    }

    public Shader getShader() {
        return null;
    }

    public boolean isShader() {
        return false;
    }

    public boolean isValid() {
        return false;
    }
}
