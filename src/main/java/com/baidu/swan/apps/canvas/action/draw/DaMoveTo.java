/*
 * Starts a new sub-path at a dp-converted (x, y) on the context's shared path, which later fill or
 * stroke actions render.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#moveTo()
 * */
public class DaMoveTo extends AbsDrawAction {
    /**
     * Integer.MAX_VALUE means not parsed; with fewer than two arguments both stay at it and draw
     * leaves the path alone.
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
            context.mPath.moveTo(mX, mY);
        }
    }

}
