/*
 * Strategy for painting one date into one calendar cell.
 */
package com.baidu.commonkit.ui.calendarview;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface DateDrawer {
    void draw(Canvas canvas, Rect rect, CalDate date);
}
