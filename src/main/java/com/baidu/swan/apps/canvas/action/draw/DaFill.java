/*
 * Fills the context's current path with the shared fill paint, putting the paint's alpha back
 * after applyPaint; parseJson reads no arguments.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import org.json.JSONArray;

public class DaFill extends AbsDrawAction {

    @Override
    public void parseJson(JSONArray data) {

    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        int alpha = context.mFillPaint.getAlpha();
        context.applyPaint(context.mFillPaint);
        canvas.drawPath(context.mPath, context.mFillPaint);
        context.mFillPaint.setAlpha(alpha);
    }
}
