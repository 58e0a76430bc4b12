/*
 * Draws today's cell as an optional filled circle below the cell centre, then the date number in
 * the todayHighlightTextColor colour. The circle needs both a nonzero circleRadius and visible,
 * and both are false or zero until setCircleStyle runs. setVisible(false) hides the circle again
 * but keeps its radius.
 */
package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TodayDrawer implements DateDrawer {

    private final Paint mPaint;  // 今日实心圆的画笔
    private TodayTextDrawer textDrawer;
    private boolean visible;
    private final Paint ringPaint;
    private int radius = 0;
    private int circleRadius = 0;  //实心圆半径默认为0
    private final int borderWidth;
    private final int innerWidth;
    private final int circleOffsetY;
    private final int offsetY;

    public TodayDrawer(Context context) {
        this.textDrawer = new TodayTextDrawer(context);
        Resources resources = context.getResources();
        borderWidth = resources.getDimensionPixelOffset(R.dimen.spacingLarge);
        innerWidth = resources.getDimensionPixelOffset(R.dimen.eventRadiusOffset);
        circleOffsetY = resources.getDimensionPixelOffset(R.dimen.spacingMedium);
        offsetY = context.getResources().getDimensionPixelOffset(R.dimen.spacingSmall);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setColor(resources.getColor(R.color.colorNeutral));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStrokeWidth(borderWidth);
        ringPaint.setColor(resources.getColor(R.color.colorTitle));
    }

    @Override
    public void draw(Canvas canvas, Rect rect, CalDate date) {
        // visible starts as false, so before setCircleStyle or setVisible(true) only the text is
        // drawn.
        if (circleRadius != 0 && visible) {
            canvas.drawCircle(rect.centerX(), rect.centerY() + circleOffsetY, circleRadius, mPaint);
        }
        textDrawer.draw(canvas, rect, date);
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
    }

    /**
     * circleRadius becomes both the drawn radius and the fill paint's stroke width. Passing 0
     * keeps the circle hidden even though this call sets visible to true.
     */
    public void setCircleStyle(int circleRadius, int ringRadius) {
        this.radius = ringRadius;
        this.circleRadius = circleRadius;
        setVisible(true);
        mPaint.setStrokeWidth(circleRadius);
        ringPaint.setStrokeWidth(ringRadius);
    }

    public void setTextColor(int color) {
        textDrawer.setTextColor(color);
    }

    /**
     * Text drawer whose constructor replaces the parent's paint colour right after super. A later
     * setTextColor call can still override it.
     */
    private static class TodayTextDrawer extends DateTextDrawer {

        public TodayTextDrawer(Context context) {
            super(context);
            int todayTextColor = context.getResources().getColor(R.color.todayHighlightTextColor);
            this.mPaint.setColor(todayTextColor);
        }
    }

}
