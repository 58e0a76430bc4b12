/*
 * Adds a straight segment to a dp-converted (x, y) on the context's shared path. Nothing is
 * painted until an action such as fill renders that path.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#lineTo()
 * */
public class DaLineTo extends AbsDrawAction {
    /**
     * Integer.MAX_VALUE marks coordinates that were never parsed. With fewer than two arguments
     * they stay at it, and draw adds no segment.
     */
    private int mX = Integer.MAX_VALUE;
    private int mY = Integer.MAX_VALUE;
    
    @Override
    public void parseJson(JSONArray data) {
        if (data.length() > 1) {
            mX = SwanAppUIUtils.dp2px((float) data.optDouble(0));
            mY = SwanAppUIUtils.dp2px((float) data.optDouble(1));
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (mX != Integer.MAX_VALUE && mY != Integer.MAX_VALUE) {
            context.mPath.lineTo(mX, mY);
        }
    }

}
