/*
 * Draws the selected day in a calendar cell: first a marker, either a horizontal bar or a filled
 * circle below the cell centre, then the date text on top through a DateTextDrawer.
 * setSelectedStyle can swap the marker shape, colour and size at any time, and the change applies
 * from the next draw.
 */
package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class SelectedDateDrawer implements DateDrawer {

    private final Paint mPaint; // 选择日期的画笔
    private DateTextDrawer textDrawer;
    private Resources resources;
    private final int circleOffsetY;
    private final int lineOffsetY;
    private final int lineHalfWidth; //横线长度的一半
    private int selectedStyle = 0; //选中日期的样式 0-绘制日期下方的横线 1-绘制实心圆

    public SelectedDateDrawer(Context context) {
        this.textDrawer = new DateTextDrawer(context);
        resources = context.getResources();
        circleOffsetY = resources.getDimensionPixelOffset(R.dimen.spacingMedium);
        lineOffsetY = resources.getDimensionPixelOffset(R.dimen.spacingSmall);
        lineHalfWidth = resources.getDimensionPixelOffset(R.dimen.marginLarge);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // In the circle style this stroke width is also used as the circle radius, so one value
        // sizes both markers.
        mPaint.setStrokeWidth(resources.getDimensionPixelOffset(R.dimen.marginMedium));
        mPaint.setColor(resources.getColor(R.color.colorMuted));
    }

    @Override
    public void draw(Canvas canvas, Rect rect, CalDate date) {
        // A style other than 0 or 1 draws no marker, only the text.
        if (selectedStyle == 0) {
            // Example: centre (50,50), lineHalfWidth 20 and lineOffsetY 8 give a bar from (30,58)
            // to (70,58).
            canvas.drawLine(rect.centerX() - lineHalfWidth, rect.centerY() + lineOffsetY,
                    rect.centerX() + lineHalfWidth, rect.centerY() + lineOffsetY, mPaint);
        } else if (selectedStyle == 1) {
            canvas.drawCircle(rect.centerX(), rect.centerY() + circleOffsetY, mPaint.getStrokeWidth(), mPaint);
        }
        // Text is drawn last so it sits over the marker.
        textDrawer.draw(canvas, rect, date);
    }

    public void setDateTextColor(int color) {
        textDrawer.setTextColor(color);
    }

    /**
     * @param style       画样式，0-横线，1-实心圆
     * @param color
     * @param strokeWidth
     */
    public void setSelectedStyle(int style, int color, int strokeWidth) {
        // strokeWidth is the bar thickness in style 0 and the circle radius in style 1.
        this.selectedStyle = style;
        mPaint.setColor(color);
        mPaint.setStrokeWidth(strokeWidth);
    }
}
