/*
 * Adds a rectangle as a closed clockwise contour to the context's shared path without painting it;
 * a later fill or stroke action renders it.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#rect()
 * */
public class DaRect extends AbsDrawAction {
    private RectF mRect;
    
    @Override
    public void parseJson(JSONArray data) {
        try {
            // Exactly four arguments are required, or mRect stays null and draw does nothing. For
            // example, pixel values 5, 5, 10 and 20 give RectF(5, 5, 15, 25).
            if (data.length() == 4) {
                int rectX = SwanAppUIUtils.dp2px((float) data.optDouble(0));
                int rectY = SwanAppUIUtils.dp2px((float) data.optDouble(1));
                int w = SwanAppUIUtils.dp2px((float) data.optDouble(2));
                int h = SwanAppUIUtils.dp2px((float) data.optDouble(3));
                mRect = new RectF(rectX, rectY, rectX + w, rectY + h);
            }
        } catch (Exception e) {
            if (SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (mRect != null) {
            context.mPath.addRect(mRect, Path.Direction.CW);
        }
    }

}
