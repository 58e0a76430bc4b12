/*
 * Lays out a CalendarLayout showing March 2024 at a fixed 700 by 1200 size, taps the cell of the
 * 1st in that month's MonthView and checks that the date listener and getCurrentDate report it.
 * The listener and MonthView give March as month 2, while setYearMonth was given 3.
 */
package com.baidu.commonkit.ui.calendarview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarLayoutTest {

    @Test
    public void tappingADayOfTheMonthSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarLayout calendar = new CalendarLayout(activity);
        activity.setContentView(calendar);
        calendar.initLayout();
        calendar.setYearMonth(2024, 3);
        final int[] selected = new int[3];
        calendar.setOnCalendarDateSelectedListener((year, month, day) -> {
            selected[0] = year;
            selected[1] = month;
            selected[2] = day;
        });
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 1200);
        // Runs work the layout posted to the main thread, so the month views exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        MonthView march = findMonth((ViewGroup) calendar.findViewById(R.id.calendarContainer), 2);
        // March 2024 starts on a Friday: the 1st is row 0, column 5 of the Sunday-first grid.
        int cellWidth = march.getWidth() / 7;
        int cellHeight = march.getHeight() / 6;
        // Pixels left over from dividing by seven are split as a margin before column 0; for a
        // width of 700 each cell is 100 wide and x is 0 + 500 + 50 = 550.
        float x = march.getWidth() % 7 / 2 + cellWidth * 5 + cellWidth / 2f;
        float y = cellHeight / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap.
        march.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        march.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertArrayEquals(new int[]{2024, 2, 1}, selected);
        assertEquals(1, calendar.getCurrentDate().day);
    }

    /**
     * Searches depth first through nested groups and returns null when no MonthView of that month
     * exists, which would make the test fail with a NullPointerException.
     */
    private static MonthView findMonth(ViewGroup group, int month) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthView && ((MonthView) child).getDay().month == month) {
                return (MonthView) child;
            }
            if (child instanceof ViewGroup) {
                MonthView found = findMonth((ViewGroup) child, month);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
