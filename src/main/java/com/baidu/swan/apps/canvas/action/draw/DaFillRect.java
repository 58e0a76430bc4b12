/*
 * Takes fillRect's x, y, width and height, converts them from dp to pixels, and fills that
 * rectangle with the context's fill paint.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#fillRect()
 */
public class DaFillRect extends AbsDrawAction {
    private Rect mRect;

    @Override
    public void parseJson(JSONArray data) {
        try {
            // Exactly four arguments are required; any other count leaves mRect null and draw does
            // nothing. For example, pixel values 10, 20, 30 and 40 give Rect(10, 20, 40, 60).
            if (data.length() == 4) {
                int rectX = SwanAppUIUtils.dp2px((float) data.optDouble(0));
                int rectY = SwanAppUIUtils.dp2px((float) data.optDouble(1));
                int w = SwanAppUIUtils.dp2px((float) data.optDouble(2));
                int h = SwanAppUIUtils.dp2px((float) data.optDouble(3));
                mRect = new Rect(rectX, rectY, rectX + w, rectY + h);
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
            // The fill paint is shared with later actions, so its alpha is saved and restored
            // around applyPaint.
            int alpha = context.mFillPaint.getAlpha();
            context.applyPaint(context.mFillPaint);
            canvas.drawRect(mRect, context.mFillPaint);
            context.mFillPaint.setAlpha(alpha);
        }
    }

}
