/*
 * Draws its text range with a copy of the paint, optionally at its own text size, and shifts the
 * baseline so the text sits vertically centred in the line.
 */
package com.baidu.newbridge.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class VerticalCenterSpan extends ReplacementSpan {
    private float textSize;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence s = text.subSequence(start, end);

        TextPaint textPaint = createTextPaint(paint);

        // Reports only the width; fm is left unchanged, so the line's height is unaffected.
        return (int) textPaint.measureText(s.toString());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            CharSequence s = text.subSequence(start, end);
            TextPaint textPaint = createTextPaint(paint);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Example: baseline 100, ascent -30 and descent 8 put the text middle at 89; with top
            // 60 and bottom 120 the line middle is 90, so the baseline moves to 101.
            int v = y - ((y + fm.descent + y + fm.ascent) / 2 - (bottom + top) / 2);//(y + fm.descent + y + fm.ascent) / 2 计算出来文本最上面到最下面的中间y轴坐标；
            canvas.drawText(s.toString(), x, v, textPaint);
        } catch (Exception e) {
        }
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        // A textSize of 0 or less keeps the incoming paint's size.
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        }
        return textPaint;
    }
}
