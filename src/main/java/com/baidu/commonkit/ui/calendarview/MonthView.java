/*
 * Custom view that lays out 42 dates in 6 rows of 7, Sunday first, and paints each cell with one
 * drawer chosen by whether it is today, the selected day, another day of the selected month or a
 * neighbouring month's day, then layers the event drawer on top. setDate fills the grid from the
 * week holding the month's first day, while setDateWithRow puts the given day in a chosen row; one
 * of them must run before onDraw, which reads dates directly. Touches report a date to the
 * listener only when press and release land on equal dates.
 */
package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MonthView extends View {

    /**
     * True after setDateWithRow, so getRowIndexOfDay returns targetRow instead of computing the
     * week.
     */
    private boolean fixedRow;

    private int targetRow;

    /**
     * Row-major cells, index row * 7 + col, with column 0 a Sunday.
     */
    private CalDate[] dates;

    private CalendarLayout.OnCalendarDateSelectedListener listener;

    /**
     * Year 0 means nothing is selected.
     */
    private CalDate selectedDay;

    private CalDate pressedDate;

    private DateTextDrawer dateTextDrawer;
    private OtherMonthTextDrawer otherMonthTextDrawer;
    private TodayDrawer todayDrawer;
    private SelectedDateDrawer selectedDateDrawer;
    private DateDrawer eventDrawer;
    /**
     * When true, onDraw switches today's cell between highlighted and plain styles depending on
     * whether today is also selected.
     */
    private boolean changeToday;
    private CalDate today;
    /**
     * 0 means no custom colour has been set, so onDraw leaves the today text colour alone.
     */
    private int todayTextColor = 0;


    public MonthView(Context context) {
        super(context);
        Calendar now = Calendar.getInstance();
        today = new CalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        selectedDay = new CalDate(0, 0, 0);
        dateTextDrawer = new DateTextDrawer(context);
        otherMonthTextDrawer = new OtherMonthTextDrawer(context);
        todayDrawer = new TodayDrawer(context);
        selectedDateDrawer = new SelectedDateDrawer(context);
        eventDrawer = new EventDrawer(context);

    }

    public void setSelectedDrawStyle(int color) {
        selectedDateDrawer.setDateTextColor(color);
    }

    public void setSelectedDate(int style, int circleRadius , int circleColor ) {
       selectedDateDrawer.setSelectedStyle(style,circleColor,circleRadius);
    }
    public void setTodayDate(int radius,int color) {
       todayDrawer.setCircleStyle(radius,color);
    }
    public void setTodayTextColor(int color) {
        todayTextColor = color;
       todayDrawer.setTextColor(color);
    }
   public void setChangeToday(boolean changeToday) {
      this.changeToday = changeToday;
   }


    public void setEventDrawer(DateDrawer eventDrawer) {
        this.eventDrawer = eventDrawer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        int cellWidth = width / 7;
        // Leftover pixels are split to centre the grid: width 1003 gives cells of 143 and a left
        // offset of 1.
        int xOffset = width % 7 / 2;

        int cellHeight = height / ROW_CONUT;

        for (int row = 0; row < ROW_CONUT; row++) {
            for (int col = 0; col < 7; col++) {
                CalDate date = dates[row * 7 + col];
                int cellX = cellWidth * col + xOffset;
                int cellY = cellHeight * row;

                Rect cellRect = new Rect(cellX, cellY, cellX + cellWidth, cellY + cellHeight);
                // Cells whose month field differs from the selected one fall through to the
                // other-month drawer.
                if (date.month == selectedDay.month) {
                    // draw today;
                    if (date.equals(today)) {
                        // if today is the day be selected, avoid to draw two date info
                        if (changeToday && selectedDay.day == date.day) {
                            // Today is also the selected day: the today drawer is set visible, the
                            // cell is flagged and any custom today colour is reapplied.
                            todayDrawer.setVisible(true);
                            date.highlighted = true;
                            if(todayTextColor != 0) {
                                todayDrawer.setTextColor(todayTextColor);
                            }
                        } else if (changeToday) {
                            // Today is not selected: the flag is cleared, the drawer is set
                            // invisible and its text colour reset to the highlight resource.
                            date.highlighted = false;
                            todayDrawer.setVisible(false);
                            todayDrawer.setTextColor(getResources().getColor(R.color.todayHighlightTextColor));
                        }
                        // Without changeToday neither branch runs, so the today drawer keeps
                        // whatever state its setters last left.
                        todayDrawer.draw(canvas, cellRect, date);

                    // draw selected day;
                    } else if (date.day == selectedDay.day) {
                        date.highlighted = true;
                        // The selected day is matched by day number within the month.
                        selectedDateDrawer.draw(canvas, cellRect, date);
                    // draw common day;
                    } else {
                        date.highlighted = false;
                        dateTextDrawer.draw(canvas, cellRect, date);
                    }
                } else {
                    // draw date of other month;
                    otherMonthTextDrawer.draw(canvas, cellRect, date);
                }

                // draw event;
                if(eventDrawer != null) {
                    // Runs after the date drawer, so its shapes are painted over the date.
                    eventDrawer.draw(canvas, cellRect, date);
                }


            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembered so ACTION_UP can check that the gesture ended on the same date.
                pressedDate = findDateAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                CalDate d2 = findDateAt(event.getX(), event.getY());
                // Releasing over another cell, or outside the grid, fires nothing.
                if (pressedDate != null && d2 != null && pressedDate.equals(d2)) {
                    if (listener != null) {
                        listener.onCalendarDateSelected(d2.year, d2.month, d2.day);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the rest of the gesture, including ACTION_UP,
        // coming to this view.
        return true;
    }

    public void clear() {
        selectedDay = new CalDate(0, 0, 0);
        // A later draw needs setDate or setDateWithRow first.
        dates = null;
    }

    public void setOnDateSelectedListener(CalendarLayout.OnCalendarDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setDate(int year, int month, int day) {
        fixedRow = false;
        selectedDay = new CalDate(year, month, day);
        dates = buildMonthDates(year, month);
        invalidate();
    }

    public void setDateWithRow(int year, int month, int day, int row) {
        if (row < 0 || row >= ROW_CONUT) {
            throw new IllegalArgumentException("target row must be in [0, ROW_CONUT)");
        }
        fixedRow = true;
        selectedDay = new CalDate(year, month, day);
        targetRow = row;
        // Row must lie in [0, 6); the grid is then built around the given day.
        dates = buildRowDates(year, month, day, row);
        invalidate();
    }

    public int getRowIndexOfDay() {
        if (selectedDay.year == 0) {
            return -1;
        } else if (fixedRow) {
            return targetRow;
        } else {

            // Week of month with Sunday start and a one-day minimal first week matches the grid:
            // if the 1st is a Saturday, day 1 is row 0 and day 2 is row 1.
            GregorianCalendar calendar = new GregorianCalendar(selectedDay.year, selectedDay.month, selectedDay.day);
            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
            calendar.setMinimalDaysInFirstWeek(1);
            return calendar.get(Calendar.WEEK_OF_MONTH) - 1;
        }
    }

    public CalDate getDay() {
        return selectedDay;
    }

    public CalDate[] getData() {
        return dates;
    }

    private static final int ROW_CONUT = 6;

    private CalDate[] buildMonthDates(int year, int month) {
        CalDate[] days = new CalDate[ROW_CONUT * 7];
        // Starts from the current time; only year, month and day are then overwritten.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.YEAR, year);
        calendar.set(GregorianCalendar.MONTH, month);
        calendar.set(GregorianCalendar.DAY_OF_MONTH, 1);

        int day_of_week = calendar.get(GregorianCalendar.DAY_OF_WEEK);

        // Steps back to the Sunday of that week: a 1st on Wednesday (DAY_OF_WEEK 4) moves back 3
        // days.
        calendar.add(GregorianCalendar.DATE, -day_of_week + 1);

        for (int i = 0; i < days.length; i++) {
            int year_ = calendar.get(GregorianCalendar.YEAR);
            int month_ = calendar.get(GregorianCalendar.MONTH);
            int day_ = calendar.get(GregorianCalendar.DAY_OF_MONTH);

            days[i] = new CalDate(year_, month_, day_);
            calendar.add(GregorianCalendar.DATE, 1);
        }
        return days;
    }

    private CalDate[] buildRowDates(int year, int month, int day, int row) {
        CalDate[] days = new CalDate[ROW_CONUT * 7];
        GregorianCalendar calendar = new GregorianCalendar(year, month, day);
        int day_of_week = calendar.get(GregorianCalendar.DAY_OF_WEEK);

        // Cells before the given day: row 2 on a Tuesday (3) gives 16, so the day lands at row 2,
        // column 2.
        int prev_cells = row * 7 + day_of_week - 1;

        // previous:
        for (int i = 0; i < prev_cells; i++) {
            GregorianCalendar c = new GregorianCalendar(year, month, day);
            // Each earlier cell counts backward from the given day; i = 0 is prev_cells days
            // earlier.
            c.add(GregorianCalendar.DATE, i - prev_cells);

            int y = c.get(GregorianCalendar.YEAR);
            int m = c.get(GregorianCalendar.MONTH);
            int d = c.get(GregorianCalendar.DAY_OF_MONTH);
            days[i] = new CalDate(y, m, d);
        }

        // back:
        for (int i = prev_cells; i < days.length; i++) {
            days[i] = new CalDate(calendar.get(GregorianCalendar.YEAR),
                    calendar.get(GregorianCalendar.MONTH),
                    calendar.get(GregorianCalendar.DAY_OF_MONTH));
            calendar.add(GregorianCalendar.DATE, 1);
        }
        return days;
    }

    private CalDate findDateAt(float x, float y) {
        int width = getWidth();
        int height = getHeight();
        int xOffset = width % 7 / 2;
        int cellWidth = width / 7;

        int cellHeight = height / ROW_CONUT;

        for (int row = 0; row < ROW_CONUT; row++) {
            for (int col = 0; col < 7; col++) {
                int cellX = cellWidth * col + xOffset;
                int cellY = cellHeight * row;

                // X edges are inclusive, so a shared border goes to the left cell, which is
                // checked first; y edges are exclusive, so row borders, side margins and the
                // bottom remainder return null.
                if (x >= cellX && x <= cellX + cellWidth && y > cellY && y < cellY + cellHeight) {
                    return dates[row * 7 + col];
                }
            }
        }
        return null;
    }
}
