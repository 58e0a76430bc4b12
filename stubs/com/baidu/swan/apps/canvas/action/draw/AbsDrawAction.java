// Plain stand-in for the mini-app engine's AbsDrawAction (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import org.json.JSONArray;

public class AbsDrawAction {
    public AbsDrawAction() {
    }

    public void draw(CanvasContext canvasContext, Canvas canvas) {
    }

    public void parseJson(JSONArray jSONArray) {
    }
}
