/*
 * Reads a font size in dp, converts it to pixels and sets it on the context's text paint.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#setFontSize()
 * */
public class DaSetFontSize extends AbsDrawAction {
    private int fontSize;
    
    @Override
    public void parseJson(JSONArray data) {
        try {
            if (data.length() > 0) {
                fontSize = SwanAppUIUtils.dp2px((float) data.optDouble(0));
            }
        } catch (Exception e) {
            if (SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        // A missing, zero or negative size leaves the current text size unchanged.
        if (fontSize > 0) {
            context.textPaint.setTextSize(fontSize);
        }
    }
}
