/*
 * Stores the global alpha as an int from 0 to 255 on the context for other actions to use.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * CanvasContext#setGlobalAlpha()
 * */
public class DaSetGlobalAlpha extends AbsDrawAction {
    /**
     * -1 means unset; only values from 0 to 1 are applied.
     */
    private float alpha = -1f;

    @Override
    public void parseJson(JSONArray data) {
        if (data.length() > 0) {
            alpha = (float) data.optDouble(0);
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (alpha >= 0 && alpha <= 1) {
            // The cast truncates, so 0.5 becomes 127 rather than 128.
            context.globalAlpha = (int) (alpha * 255);
        }
    }
}
