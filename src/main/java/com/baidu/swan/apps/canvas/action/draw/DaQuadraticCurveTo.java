/*
 * Adds a quadratic Bézier segment to the context's shared path. The segment runs from the current
 * point to (mX, mY), bent toward the control point, with all four values converted from dp.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#quadraticCurveTo()
 * */
public class DaQuadraticCurveTo extends AbsDrawAction {
    private float controlX, controlY, mX, mY;
    /**
     * Set only when four or more arguments were parsed; until then draw leaves the path unchanged.
     */
    private boolean valid = false;
    
    @Override
    public void parseJson(JSONArray data) {
        if (data.length() > 3) {
            controlX = SwanAppUIUtils.dp2px((float) data.optDouble(0));
            controlY = SwanAppUIUtils.dp2px((float) data.optDouble(1));
            mX = SwanAppUIUtils.dp2px((float) data.optDouble(2));
            mY = SwanAppUIUtils.dp2px((float) data.optDouble(3));
            valid = true;
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (valid) {
            context.mPath.quadTo(controlX, controlY, mX, mY);
        }
    }

}
