/*
 * Builds a DaColor from the arguments and applies it as either a shader or a solid color on the
 * context's paints.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;

import org.json.JSONArray;

/**
 * CanvasContext#setFillStyle()
 * */
public class DaSetFillStyle extends AbsDrawAction {
    private DaColor fillColor;

    @Override
    public void parseJson(JSONArray data) {
        if (data.length() > 0) {
            fillColor = new DaColor(data);
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (fillColor != null && fillColor.isValid()) {
            // A shader goes only on the fill paint. A solid color sets both the text paint and the
            // fill paint and clears the fill shader, so an earlier gradient stops applying.
            if (fillColor.isShader()) {
                context.mFillPaint.setShader(fillColor.getShader());
            } else {
                context.textPaint.setColor(fillColor.getColor());
                context.mFillPaint.setColor(fillColor.getColor());
                context.mFillPaint.setShader(null);
            }
        }
    }
}
