/*
 * Builds the whole view tree in code in initLayout, which must run before any setter that touches
 * the pager, divider or list, since those fields are null until then. Pages are positions 0 to
 * 2399 counted from January 1900 as (year-1900)*12+month, and MonthPagerAdapter builds a MonthView
 * per page on demand, keeping the live ones in monthViews so that setters and showMonth can reach
 * them. currentDate is the selected date shared by page changes, day taps and showMonth. expanded
 * picks the pager height, six rows or one, and whether showMonth pins the selected week to the
 * first row. Swipes and the prev/next buttons go through onPageSelected, while a day tap goes
 * through selectDate and then the date-selected listener.
 */
package com.baidu.commonkit.ui.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A month calendar above a list: a title with previous and next buttons, the weekday names, one
 * page of MonthView per month, a handle that folds the month to the week of the selected day and
 * back, a divider line, and the list with its status views. Months count from 0, as in CalDate;
 * setYearMonth takes them from 1.
 */
public class CalendarLayout extends LinearLayout {

    /**
     * Page 0 is January of this year.
     */
    private static final int FIRST_YEAR = 1900;
    /**
     * 2400 pages cover January 1900 through December 2099: the last position, 2399, gives year
     * 1900+199 and month 11.
     */
    private static final int MONTH_COUNT = 200 * 12;
    /**
     * One calendar row in dp. Example: at density 2.0 a row is 88 px, and a full month of six rows
     * is 528 px.
     */
    private static final int ROW_HEIGHT_DP = 44;

    /**
     * month is 0-based here, as in CalDate, so May arrives as 4.
     */
    public interface OnCalendarDateSelectedListener {
        void onCalendarDateSelected(int year, int month, int day);
    }

    /**
     * Called at the end of initLayout and of notifyConfigChanged, so it must be set before
     * initLayout for the first call to reach it.
     */
    public interface OnDataInitFinish {
        void onDataFinish();
    }

    /**
     * Keyed by page position, holding only pages the pager has built and not yet destroyed.
     */
    private final SparseArray<MonthView> monthViews = new SparseArray<>();
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView ivPushPull;
    private View lineView;
    private View listLayout;
    private ListView listView;
    private FrameLayout statusLayout;
    private DateDrawer eventDrawer;
    /**
     * Replaced with a new CalDate on every change; the month is 0-based.
     */
    private CalDate currentDate;
    private boolean expanded = true;
    private boolean customImg;
    private int rowHeight;
    private OnCalendarDateSelectedListener dateSelectedListener;
    private OnDataInitFinish dataInitFinish;
    /**
     * Kept only so it can be removed when replaced. The internal listener added in initLayout is
     * never removed.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public CalendarLayout(Context context) {
        super(context);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the views and opens today's month with today selected.
     */
    public void initLayout() {
        setOrientation(VERTICAL);
        // A second call rebuilds the layout instead of stacking another copy of every view.
        removeAllViews();
        // Converts the dp row height to whole pixels once; the header buttons and the pager
        // heights all derive from it.
        rowHeight = Math.round(ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);

        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        ImageView prevView = new ImageView(getContext());
        prevView.setImageResource(R.drawable.iconPrev);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.dateTextColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.titleTextSize));
        ImageView nextView = new ImageView(getContext());
        nextView.setImageResource(R.drawable.iconNext);
        header.addView(prevView, new LinearLayout.LayoutParams(rowHeight, rowHeight));
        // The title takes the width left between the two square buttons.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(nextView, new LinearLayout.LayoutParams(rowHeight, rowHeight));
        addView(header);

        LinearLayout weekdayLayout = new LinearLayout(getContext());
        fillWeekdayNames(weekdayLayout);
        addView(weekdayLayout);

        // The month pages go into the container of the calendar layout.
        LayoutInflater.from(getContext()).inflate(R.layout.calendarLayout, this, true);

        ivPushPull = new ImageView(getContext());
        // The fold handle sits between the calendar and the divider.
        addView(ivPushPull, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout lineRow = new LinearLayout(getContext());
        lineView = new View(getContext());
        lineView.setBackgroundColor(getResources().getColor(R.color.colorMuted));
        // The divider starts 1 px high; setLineStyle can change this.
        lineRow.addView(lineView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(lineRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout listFrame = new FrameLayout(getContext());
        listView = new ListView(getContext());
        statusLayout = new FrameLayout(getContext());
        listFrame.addView(listView);
        listFrame.addView(statusLayout);
        listLayout = listFrame;
        // Zero height with weight 1 lets the list area fill whatever the calendar leaves.
        // statusLayout is added after the list, so status views draw on top of it.
        addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        prevView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first or last page, ViewPager clamps the index, so the tap changes
                // nothing.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivPushPull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, matching CalDate. This must be set before setCurrentItem
        // below, because onPageSelected reads currentDate.day.
        currentDate = new CalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        viewPager = new ViewPager(getContext());
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new MonthPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A new month keeps the day of month, clamped to the month's length.
                int year = FIRST_YEAR + position / 12;
                int month = position % 12;
                GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
                // GregorianCalendar takes the 0-based month. Example: from 31 March 2023, moving
                // to position 1477 gives year 2023 and month 1; February has 28 days, so day 28 is
                // selected.
                int day = Math.min(currentDate.day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                currentDate = new CalDate(year, month, day);
                showMonth(position);
                updateTitle();
            }
        });
        // The container comes from the layout inflated above, so the inflate has to happen first.
        FrameLayout container = findViewById(R.id.calendarContainer);
        // The pager starts at six rows high whatever the month, since expanded starts true.
        container.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 6));
        // The jump from page 0 fires onPageSelected, which draws today's page and keeps today's
        // day.
        viewPager.setCurrentItem(positionOf(currentDate.year, currentDate.month), false);
        updateTitle();
        updatePushPullImage();
        if (dataInitFinish != null) {
            dataInitFinish.onDataFinish();
        }
    }

    /**
     * One equal-width cell per entry of the weekday array, in array order; the number of columns
     * follows the array's length.
     */
    private void fillWeekdayNames(LinearLayout weekdayLayout) {
        for (String name : getResources().getStringArray(R.array.weekdayNames)) {
            TextView nameView = new TextView(getContext());
            nameView.setText(name);
            nameView.setGravity(Gravity.CENTER);
            nameView.setTextColor(getResources().getColor(R.color.colorSecondary));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.weekTextSize));
            weekdayLayout.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Takes a 0-based month. Example: May 2024 is (2024-1900)*12+4 = 1492. Years outside 1900–2099
     * give positions the pager clamps to its first or last page.
     */
    private static int positionOf(int year, int month) {
        return (year - FIRST_YEAR) * 12 + month;
    }

    /**
     * Opens the month (1 to 12) of the year, keeping the selected day where the month has it.
     */
    public void setYearMonth(int year, int month) {
        // Goes through onPageSelected, which updates currentDate and the title. No date-selected
        // callback fires, and nothing fires at all if the month is already open.
        viewPager.setCurrentItem(positionOf(year, month - 1), false);
    }

    public CalDate getCurrentDate() {
        return currentDate;
    }

    public ListView getListView() {
        return listView;
    }

    public ImageView getIvPushPull() {
        return ivPushPull;
    }

    /**
     * With a custom image the handle keeps the caller's picture in both states; otherwise it shows
     * an arrow that points the way the next tap moves the month.
     */
    public void setCustomImg(boolean customImg) {
        // Takes effect immediately, also before initLayout, since the image update skips a null
        // handle.
        this.customImg = customImg;
        updatePushPullImage();
    }

    /**
     * The divider under the calendar: the row's background, the line's height and colour, and
     * the row's top and bottom padding, all in pixels.
     */
    public void setLineStyle(int backgroundColor, int lineHeight, int lineColor, int padding) {
        // The parent is the row built in initLayout, so the background and padding apply to the
        // whole strip around the line.
        View lineRow = (View) lineView.getParent();
        lineRow.setBackgroundColor(backgroundColor);
        lineRow.setPadding(lineRow.getPaddingLeft(), padding, lineRow.getPaddingRight(), padding);
        lineView.setBackgroundColor(lineColor);
        // The height is changed in place on the existing params, and requestLayout makes it apply.
        lineView.getLayoutParams().height = lineHeight;
        lineView.requestLayout();
    }

    public void setLineMargin(int left, int right) {
        // The cast holds because LinearLayout params extend MarginLayoutParams.
        MarginLayoutParams params = (MarginLayoutParams) lineView.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        lineView.requestLayout();
    }

    /**
     * Hides the whole row, padding included, and GONE gives its space to the list.
     */
    public void setAutoFillLineVisible(boolean visible) {
        ((View) lineView.getParent()).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEventDrawer(DateDrawer eventDrawer) {
        this.eventDrawer = eventDrawer;
        for (int i = 0; i < monthViews.size(); i++) {
            // Pages already built get the drawer now; pages built later get it in instantiateItem.
            monthViews.valueAt(i).setEventDrawer(eventDrawer);
        }
    }

    public void setOnDataInitFinishListener(OnDataInitFinish dataInitFinish) {
        this.dataInitFinish = dataInitFinish;
    }

    public void setOnCalendarDateSelectedListener(OnCalendarDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only the listener set through this method is swapped, and passing null just removes it.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Adds a loading, empty or error view over the list.
     */
    public void addStatusView(View view, ViewGroup.LayoutParams params) {
        // Views stack in the order added, all above the list.
        statusLayout.addView(view, params);
    }

    public void setListLayoutVisiable(boolean visible) {
        // With the list area gone, its weight-1 space collapses.
        listLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Applies the current settings to every built month and draws them again.
     */
    public void notifyConfigChanged() {
        for (int i = 0; i < monthViews.size(); i++) {
            MonthView monthView = monthViews.valueAt(i);
            // Each page also redraws, not just takes the drawer.
            monthView.setEventDrawer(eventDrawer);
            monthView.invalidate();
        }
        // Reapplies the date and the folded row to the visible page.
        showMonth(viewPager.getCurrentItem());
        if (dataInitFinish != null) {
            dataInitFinish.onDataFinish();
        }
    }

    /**
     * Draws the events again, for when the event drawer's data changed.
     */
    public void refreshEvents() {
        for (int i = 0; i < monthViews.size(); i++) {
            // Only redraws. Dates and rows stay as they are.
            monthViews.valueAt(i).invalidate();
        }
    }

    /**
     * Shows the whole month.
     */
    public void expand() {
        expanded = true;
        // Resize first, then showMonth, so the page sets its full-month date for the new height.
        resizeMonth(6);
        showMonth(viewPager.getCurrentItem());
        updatePushPullImage();
    }

    /**
     * Folds the month to the row of the week that holds the selected day.
     */
    public void collapse() {
        expanded = false;
        resizeMonth(1);
        // One row of height, and showMonth then puts the selected week into that row.
        showMonth(viewPager.getCurrentItem());
        updatePushPullImage();
    }

    private void resizeMonth(int rows) {
        // Example: 88 px rows give 88 px folded and 528 px open.
        viewPager.getLayoutParams().height = rowHeight * rows;
        viewPager.requestLayout();
    }

    private void updateTitle() {
        // Example: year 2024 and month 4 show as 2024年5月.
        titleView.setText(currentDate.year + "年" + (currentDate.month + 1) + "月");
    }

    private void updatePushPullImage() {
        if (!customImg && ivPushPull != null) {
            // The next-arrow turned up folds the month, turned down opens it.
            ivPushPull.setImageResource(R.drawable.iconNext);
            ivPushPull.setRotation(expanded ? -90 : 90);
        } else if (ivPushPull != null) {
            // A custom picture is reset to no rotation, so it isn't left turned from an earlier
            // arrow state.
            ivPushPull.setRotation(0);
        }
    }

    /**
     * Folded, the selected week is put in the first row, which is the only one in sight.
     */
    private void showMonth(int position) {
        MonthView monthView = monthViews.get(position);
        if (monthView == null) {
            // Pages not built yet are skipped; instantiateItem calls this itself once it builds
            // one.
            return;
        }
        int year = FIRST_YEAR + position / 12;
        int month = position % 12;
        // Only the selected month's page marks currentDate.day. Example: with 15 May 2024
        // selected, the April page is drawn with day 1.
        int day = (year == currentDate.year && month == currentDate.month) ? currentDate.day : 1;
        if (expanded) {
            monthView.setDate(year, month, day);
        } else {
            // Row 0 is the only row visible when folded.
            monthView.setDateWithRow(year, month, day, 0);
        }
    }

    private class MonthPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh MonthView for every page, with no recycling of destroyed ones.
            MonthView monthView = new MonthView(getContext());
            monthView.setEventDrawer(eventDrawer);
            monthView.setOnDateSelectedListener(new OnCalendarDateSelectedListener() {
                @Override
                public void onCalendarDateSelected(int year, int month, int day) {
                    // Taps from every page go through selectDate.
                    selectDate(year, month, day);
                }
            });
            // Must be registered before showMonth, which looks the page up in monthViews and
            // returns early if it isn't found.
            monthViews.put(position, monthView);
            showMonth(position);
            container.addView(monthView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed so later setters and redraws no longer touch a destroyed page.
            monthViews.remove(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view.
            return view == object;
        }
    }

    /**
     * A tap on a day of the neighbouring month opens that month with the day selected.
     */
    private void selectDate(int year, int month, int day) {
        // Set before changing page so onPageSelected keeps the tapped day, since the clamp to the
        // month's length changes nothing for a real date.
        currentDate = new CalDate(year, month, day);
        int position = positionOf(year, month);
        if (position != viewPager.getCurrentItem()) {
            // Animated, and onPageSelected then redraws the page and the title.
            viewPager.setCurrentItem(position, true);
        } else {
            // Staying on the same page fires no page change, so the redraw happens here.
            showMonth(position);
        }
        updateTitle();
        if (dateSelectedListener != null) {
            // Fires only for taps, never for swipes or setYearMonth, and the month is 0-based.
            dateSelectedListener.onCalendarDateSelected(year, month, day);
        }
    }
}
