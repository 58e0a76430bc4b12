/*
 * Paints a filled disc over a cell and a small corner mark when the date has an event, with the
 * mark coloured by importance. hasEvent and isImportant both return false here, so this drawer
 * paints nothing until a subclass overrides them.
 */
package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Calendar;

/**
 * Draw event for given date. Some event may be tagged, such as important.
 */
public class EventDrawer implements DateDrawer {

    private final Paint mPaint;
    private final Resources resources;
    /**
     * Pixels taken off half the cell height when sizing the disc, leaving that margin inside the
     * cell.
     */
    private final int radiusOffset;
    private final CalDate today;

    public EventDrawer(Context context) {
        resources = context.getResources();
        Calendar now = Calendar.getInstance();
        today = new CalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        radiusOffset = resources.getDimensionPixelOffset(R.dimen.eventRadiusOffset);
    }

    @Override
    public void draw(Canvas canvas, Rect cellRect, CalDate date) {
        if (hasEvent(date)) {
            // The colour is set on every call because one paint is reused for both the disc and
            // the mark.
            mPaint.setColor(resources.getColor(R.color.eventColor));

            // E.g. cell height 100 and offset 10 give a disc of radius 40.
            int radius = cellRect.height() / 2 - radiusOffset;
            canvas.drawCircle(cellRect.centerX(), cellRect.centerY(), radius, mPaint);

            if (isImportant(date)) {
                mPaint.setColor(resources.getColor(R.color.eventMarkImportantColor));
            } else {
                mPaint.setColor(resources.getColor(R.color.eventMarkColor));
            }

            int markRadius = resources.getDimensionPixelOffset(R.dimen.eventRadius);
            // Adding markRadius to each offset moves the mark's centre right and up so its edge,
            // not its centre, sits at the configured offset; offsetX 4 with radius 3 puts the
            // centre 7 px right of the cell centre.
            int offsetY = resources.getDimensionPixelOffset(R.dimen.eventOffsetY) + markRadius;
            int offsetX = resources.getDimensionPixelOffset(R.dimen.eventOffsetX) + markRadius;
            canvas.drawCircle(cellRect.centerX() + offsetX, cellRect.centerY() - offsetY, markRadius, mPaint);
        }
    }

    /**
     * Subclass hooks; both default to false.
     */
    protected boolean hasEvent(CalDate date) {
        return false;
    }

    protected boolean isImportant(CalDate date) {
        return false;
    }
}
