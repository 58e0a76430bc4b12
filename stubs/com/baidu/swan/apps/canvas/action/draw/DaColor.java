// Plain stand-in for the mini-app engine's DaColor (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Shader;
import org.json.JSONArray;

public class DaColor {
    public DaColor() {
    }

    public DaColor(JSONArray jSONArray) {
    }

    public int getColor() {
        return 0;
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
