/*
 * Maps "butt", "round" or "square" to the matching Paint.Cap and sets it on the context's stroke
 * paint.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * CanvasContext#setLineCap()
 * */
public class DaSetLineCap extends AbsDrawAction {
    private Paint.Cap cap;
    
    @Override
    public void parseJson(JSONArray data) {
        // An unrecognized string leaves cap null, and draw then changes nothing.
        if (data.length() > 0) {
            String capStr = data.optString(0);
            if (TextUtils.equals(capStr, "butt")) {
                this.cap = Paint.Cap.BUTT;
            } else if (TextUtils.equals(capStr, "round")) {
                this.cap = Paint.Cap.ROUND;
            } else if (TextUtils.equals(capStr, "square")) {
                this.cap = Paint.Cap.SQUARE;
            }
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (cap != null) {
            context.mStrokePaint.setStrokeCap(cap);
        }
    }

}
