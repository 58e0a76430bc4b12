/*
 * Draws a date's day number centred in its cell, using a centre-aligned, anti-aliased text paint
 * whose size and colour come from resources.
 */
package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public class DateTextDrawer implements DateDrawer {

    /**
     * Protected so subclasses can recolour it after the base constructor runs.
     */
    protected TextPaint mPaint;

    private float textHalfHeight;

    public DateTextDrawer(Context context) {
        Resources resources = context.getResources();
        mPaint = new TextPaint();
        mPaint.setTextSize(resources.getDimension(R.dimen.dateTextSize));
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(resources.getColor(R.color.dateTextColor));

        Rect textBound = new Rect();
        mPaint.getTextBounds("1", 0, 1, textBound);
        // Half the height of the glyph "1" is measured once; draw adds it to the cell's centre Y
        // so the baseline sits low enough for the digits to look vertically centred.
        textHalfHeight = textBound.height() / 2f;
    }

    @Override
    public void draw(Canvas canvas, Rect cellRect, CalDate date) {
        canvas.drawText(String.valueOf(date.getDay()), cellRect.centerX(),
                cellRect.centerY() + textHalfHeight, mPaint);
    }

    /**
     * The paint is shared by every later draw, so this recolours all following cells.
     */
    public void setTextColor(int color) {
        mPaint.setColor(color);
    }
}
