/*
 * Draws a string at a dp-converted position with the context's text paint. Before drawing, it
 * shifts y according to the context's textBaseline code and the paint's font metrics.
 */
package com.baidu.swan.apps.canvas.action.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import org.json.JSONArray;

/**
 * CanvasContext#fillText()
 * */
public class DaFillText extends AbsDrawAction {
    private String mText;
    private int    mX, mY;
    
    @Override
    public void parseJson(JSONArray data) {
        try {
            //text, x, y
            if (data.length() > 2) {
                // optString yields an empty string for a missing entry, and draw then skips the
                // text.
                mText = data.optString(0);
                mX = SwanAppUIUtils.dp2px((float) data.optDouble(1));
                mY = SwanAppUIUtils.dp2px((float) data.optDouble(2));
            }
        } catch (Exception e) {
            if (SwanAppLibConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void draw(CanvasContext context, Canvas canvas) {
        if (!TextUtils.isEmpty(mText)) {
            TextPaint textPaint = context.textPaint;
            int textBaseline = context.textBaseline;
            //根据文本的 baseline 修正 y 坐标
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top + mY;
            float ascent = fontMetrics.ascent + mY;
            float bottom = fontMetrics.bottom;
            float y = mY;
            // Example with top -20, ascent -18, bottom 5 and mY 100. Code 1 gives 100 + (5 + 100 -
            // 80) / 2 + 2 = 114.5. Code 2 gives 100 + 25 / 2 - 5 = 107.5. Code 3 gives 100 - 2 =
            // 98. Code 0 and unknown codes keep 100.
            switch (textBaseline) {
                case 1:
                    y = mY + (bottom + mY - top) / 2 + (ascent - top);
                    break;
                case 2:
                    y = mY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    break;
                case 3:
                    y = mY - (ascent - top);
                    break;
                case 0:
                default:
                    break;
            }
            
            // The text paint is shared, so its alpha is restored after applyPaint.
            int alpha = textPaint.getAlpha();
            context.applyPaint(textPaint);
            canvas.drawText(mText, mX, y, textPaint);
            textPaint.setAlpha(alpha);
        }
    }

}
