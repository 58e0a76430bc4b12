/*
 * Draws a dot under calendar dates that have schedules. setEventStates turns a run of daily flags,
 * starting at a begin time, into date keys in a map, and hasEvent looks a date up there. draw
 * paints a filled circle for each marked date, choosing its color from whether the date is
 * selected or highlighted and is also today.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.baidu.commonkit.ui.calendarview.CalDate;
import com.baidu.commonkit.ui.calendarview.DateDrawer;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleStateModel;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 类描述：点绘制
 */
public class PointEventDraw implements DateDrawer {

    /**
     * 默认颜色
     */
    private int defaultColor;

    /**
     * 今日高亮颜色
     */
    private int accentColor;

    private int dimColor;
    private HashMap<String, Boolean> eventDates = new HashMap<>();
    private int offsetY;
    private Paint paint;
    /**
     * Stays 0 until setCircleRadius is called.
     */
    private int radius = 0;
    private CalDate todayDate;
    private CalDate selectedDate;

    public PointEventDraw(Context context) {
        offsetY = context.getResources().getDimensionPixelOffset(2131165487);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(context.getResources().getColor(2131100750));

        Calendar todayCalendar = Calendar.getInstance();
        // Today and the initial selection use Calendar.MONTH, which counts from 0, the same scheme
        // setEventStates uses for its keys.
        todayDate = new CalDate(
                todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH),
                todayCalendar.get(Calendar.DAY_OF_MONTH)
        );
        selectedDate = new CalDate(
                todayCalendar.get(Calendar.YEAR),
                todayCalendar.get(Calendar.MONTH),
                todayCalendar.get(Calendar.DAY_OF_MONTH)
        );

        dimColor = context.getResources().getColor(2131100536);
        accentColor = context.getResources().getColor(2131100750);
        defaultColor = context.getResources().getColor(2131100451);

    }

    @Override
    public void draw(Canvas canvas, Rect rect, CalDate date) {
        if (hasEvent(date)) {
            // The accent color appears only when the date is selected or highlighted and is also
            // today; every other marked date uses the default color.
            if (isSameDate(selectedDate, date) || date.highlighted) {
                if (isSameDate(todayDate, date)) {
                    paint.setColor(accentColor);
                } else {
                    paint.setColor(defaultColor);
                }
            } else {
                paint.setColor(defaultColor);
            }
            int cx = rect.centerX();
            // The dot sits offsetY below the cell center, raised by one radius so its bottom edge
            // lands at that offset; for example, center 50, offset 20 and radius 4 give cy 66.
            int cy = rect.centerY() + offsetY - radius;
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    private boolean isSameDate(CalDate date1, CalDate date2) {
        // A null selection, possible through setSelectedDate, matches no date.
        if (date1 == null || date2 == null) {
            return false;
        }
        return date1.day == date2.day && date1.month == date2.month && date1.year == date2.year;
    }

    public void setCircleRadius(int radius) {
        this.radius = radius;
    }

    public void setSelectedDate(CalDate calDate) {
        selectedDate = calDate;
    }

    private boolean hasEvent(CalDate date) {
        String key = dateKey(date.year, date.month, date.day);
        Boolean hasDate = eventDates.get(key);
        // Only presence matters; the stored value is never read.
        return hasDate != null;
    }

    /**
     * Marks are added on top of earlier ones, so clearEvents must be called first to drop dates
     * from a previous range.
     */
    public void setEventStates(ScheduleStateModel stateModel) {
        if (stateModel != null && stateModel.stateList != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(stateModel.beginTime);

            int len = stateModel.stateList.size();
            for (int i = 0; i < len; i++) {
                int state = stateModel.stateList.get(i);
                // Entry i stands for the day i steps after beginTime, and only state 1 marks it;
                // for example, [0, 1, 1] marks the second and third days.
                if (state == 1) {
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    String key = dateKey(year, month, day);
                    eventDates.put(key, true);
                }
                // Advances by a fixed 86,400,000 ms, which fits in an int before it is widened
                // into the long sum.
                c.setTimeInMillis(c.getTimeInMillis() + 24 * 60 * 60 * 1000);
            }
        }
    }

    public void clearEvents() {
        eventDates.clear();
    }

    // separators keep keys unique, e.g. month 1/day 11 vs month 11/day 1
    private String dateKey(int year, int month, int day) {
        return "" + year + "_" + month + "_" + day;
    }

}
