/*
 * Shows a month calendar with a schedule list below it, either for the current user or, when the
 * intent carries another person's uid, for that person. init reads the intent, builds the
 * presenter with that uid, sets up the title and calendar, then asks for today's schedules and
 * this month's event states before calling presenter.init. The presenter answers through the
 * ScheduleListView callbacks, which switch between the calendar's list area and a PageLoadingView
 * overlay, or hand month states to the dot drawer. The calendar's CalDate month is shifted by one
 * before every load, so the presenter always receives months counted from 1.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.commonkit.ui.calendarview.CalDate;
import com.baidu.commonkit.ui.calendarview.CalendarLayout;
import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.common.PageLoadingView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleStateModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleListPresenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleListView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.PointEventDraw;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.ShenCeTrackUtils;
import com.baidu.newbridge.tracking.TrackingApi;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Calendar;
import java.util.Date;

/**
 * 日程列表界面
 *
 */
public class ScheduleListActivity extends BaseFragActivity implements ScheduleListView {

    private CalendarLayout calendarLayout;
    private ScheduleListPresenter presenter;
    /**
     * True only when the intent holds a non-empty uid; it then hides the add icon and turns the
     * right title button into a no-op.
     */
    private boolean isOtherPeople;
    private String otherPeopleUid;
    private String otherPeopleName;
    private PageLoadingView pageLoadingView;
    private ListView mListView;

    /**
     * Draws the event dots on the calendar and keeps the selected date and the month states passed
     * to showState.
     */
    private PointEventDraw pointEventDraw;
    /**
     * Start time taken in init; showList reports the elapsed time once, then sets this to 0 so
     * later refreshes report nothing.
     */
    private long createTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_schedule_list;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        ApmManager.getInstance().startPage(this,"/aifanfan/scheduleList");
        createTime = System.currentTimeMillis();
        readIntent();
        presenter = new ScheduleListPresenter(this, otherPeopleUid);
        initTitle();
        initCalendar();
        initData();
        presenter.init();
    }

    /**
     * Loads the day list with isInit true and the month dots for today; for a day in March,
     * Calendar.MONTH is 2, so month 3 is passed to both loads.
     */
    private void initData() {
        Calendar now = Calendar.getInstance();
        loadDaySchedules(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), true);
        loadMonthData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    /**
     * With no uid, or an empty one, isOtherPeople stays false and the presenter gets that null or
     * empty uid.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            otherPeopleUid = intent.getStringExtra("INTENT_OTHER_PEOPLE_UID");
            otherPeopleName = intent.getStringExtra("INTENT_OTHER_PEOPLE_NAME");
            if (!TextUtils.isEmpty(otherPeopleUid)) {
                isOtherPeople = true;
            }
        }
    }

    private void initCalendar() {
        pointEventDraw = new PointEventDraw(this);
        pointEventDraw.setCircleRadius(8);
        calendarLayout = (CalendarLayout) findViewById(R.id.schedule_calendar_layout);
        calendarLayout.initLayout();
        mListView = calendarLayout.getListView();
        Calendar now = Calendar.getInstance();
        calendarLayout.setYearMonth(
                now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        int padding = DisplayUtil.dp2px(this, 20.0F);
        calendarLayout.setLineStyle(
                getResources().getColor(R.color.list_view_bg_color),
                1,
                getResources().getColor(R.color.cor10),
                padding
        );
        calendarLayout.setLineMargin(padding, 0);
        calendarLayout.setEventDrawer(pointEventDraw);
        ImageView ivPushPull = calendarLayout.getIvPushPull();
        calendarLayout.setCustomImg(true);
        // Sets the height directly in pixels, unlike the dp-converted padding above.
        ivPushPull.getLayoutParams().height = 60;
        ivPushPull.setBackgroundResource(R.drawable.schedule_first_day);
        calendarLayout.setAutoFillLineVisible(false);
        calendarLayout.setOnDataInitFinishListener(new CalendarLayout.OnDataInitFinish() {
            @Override
            public void onDataFinish() {
            }
        });
        calendarLayout.setOnCalendarDateSelectedListener((year, month, day) -> onDateSelected(year, month, day));
        // Only page selection matters here: after a month swipe, the month states are loaded for
        // the page's current date.
        calendarLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CalDate date = calendarLayout.getCurrentDate();
                loadMonthData(date.year, date.month + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pageLoadingView = new PageLoadingView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The overlay starts hidden and only appears once the presenter reports loading, empty or
        // error.
        pageLoadingView.hideAllViews();
        calendarLayout.addStatusView(pageLoadingView, layoutParams);
        // Retrying after an error calls initData, which reloads today's schedules and month rather
        // than the selected date.
        pageLoadingView.setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        pageLoadingView.setEmptyImageVisiable(false);
        pageLoadingView.setErrorImageVisiable(false);
        // Called after all the style and listener settings above so that the calendar uses them
        // before it is expanded.
        calendarLayout.notifyConfigChanged();
        calendarLayout.expand();
        calendarLayout.setBackgroundResource(2131100739);
    }

    /**
     * The drawer gets the month before it is shifted, in the calendar's own numbering, while the
     * loads and setYearMonth get the shifted month: a selection reporting month 2 marks month 2 in
     * the drawer and loads month 3.
     */
    private void onDateSelected(int year, int month, int day) {
        pointEventDraw.setSelectedDate(new CalDate(year, month, day));
        month += 1;
        loadSchedules(year, month, day);
        calendarLayout.setYearMonth(year, month);
    }

    /**
     * For your own schedule the right button shows an add icon; for someone else's, the title
     * becomes their name followed by the schedule suffix, and no right icon is set.
     */
    private void initTitle() {
        BGATitleBar titleBar = findViewById(R.id.title_bar);
        if (!isOtherPeople) {
            titleBar.setRightDrawable(R.drawable.schedule_list_add_icon);
        } else {
            titleBar.setTitleText(otherPeopleName + "的日程");
        }
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                if (!isOtherPeople) {
                    openCreateSchedule();
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and page-end calls in onResume and onPause use the same page id, so they
        // stay paired.
        TrackUtil.trackEvent("app_11001", "pv");
        StatUtil.onPageStart(this, "app_11001");
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils
                .buildLocationModule("日程管理"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPageEnd(this, "app_11001");
    }

    /**
     * Package-private so the menu listener can call it; the result with request code 3963 comes
     * back through onActivityResult.
     */
    final void openCreateSchedule() {
        Intent intent = new Intent(this, ScheduleCreateActivity.class);
        startActivityForResult(intent, 3963);
        TrackingApi.logEvent("app_11001", "schedule_create");
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils
                .buildLocationModule("新建日程"));
    }

    final void openPartakePeople() {
        Intent intent = new Intent(this, PartakePeopleActivity.class);
        intent.putExtra("INTENT_PAGE_TYPE", 2);
        startActivity(intent);
        SensorsDataAPI.sharedInstance().track("app_pv", ShenCeTrackUtils
                .buildLocationModule("查看他人日程"));
    }

    /**
     * Every result goes to the presenter, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    private void loadSchedules(int year, int month, int day) {
        loadDaySchedules(year, month, day, false);
    }

    /**
     * isInit is true only when called from initData; date selection and reloads go through
     * loadSchedules with false.
     */
    private void loadDaySchedules(int year, int month, int day, boolean isInit) {
        String startTime = presenter.dayStartTime(year, month, day);
        String endTime = presenter.formatDayStart(year, month, day);
        presenter.loadSchedules(startTime, endTime, isInit);
    }

    /**
     * Both bounds come from the same year and month, so one request covers the state of that whole
     * calendar page.
     */
    private void loadMonthData(int year, int month) {
        String startTime = presenter.monthStartTime(year, month);
        String endTime = presenter.monthEndTime(year, month);
        presenter.loadScheduleState(startTime, endTime);
    }

    /**
     * Dismisses the base class dialog; the loading overlay shown by showProgress is cleared
     * through hideLoading or showList instead.
     */
    @Override
    public void hideProgress() {
        dismissDialog();
    }

    @Override
    public void showProgress() {
        calendarLayout.setListLayoutVisiable(false);
        pageLoadingView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        pageLoadingView.hideAllViews();
    }

    @Override
    public void showEmpty(String msg) {
        pageLoadingView.showEmptyView();
        calendarLayout.setListLayoutVisiable(false);
    }

    @Override
    public void showError(String errorMsg) {
        pageLoadingView.showErrorView(errorMsg);
        calendarLayout.setListLayoutVisiable(false);
    }

    /**
     * Example: if the list first appears 850 ms after init, "850" is tracked as the load duration
     * and createTime becomes 0.
     */
    @Override
    public void showList() {
        calendarLayout.setListLayoutVisiable(true);
        pageLoadingView.hideAllViews();
        if (createTime != 0) {
            TrackUtil.trackDuration("app_11001", "affandroidload", String.valueOf(System.currentTimeMillis() - createTime));
            createTime = 0;
        }
    }

    /**
     * The drawer keeps the states and refreshEvents redraws the calendar so the new dots appear.
     */
    @Override
    public void showState(ScheduleStateModel scheduleStateModel) {
        pointEventDraw.setEventStates(scheduleStateModel);
        calendarLayout.refreshEvents();
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    /**
     * Calendar.set takes the same month numbering as CalDate, so no shift is needed here. The day
     * list reloads only when the given date is the selected day (day difference 0); month dots
     * reload every time.
     */
    @Override
    public void showDate(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(
                calendarLayout.getCurrentDate().year,
                calendarLayout.getCurrentDate().month,
                calendarLayout.getCurrentDate().day
        );
        if (DateUtil.dayDiff(date, calendar.getTime()) == 0) {
            loadSchedules(calendarLayout.getCurrentDate().year, calendarLayout.getCurrentDate().month + 1, calendarLayout.getCurrentDate().day);
        }
        loadMonthData(calendarLayout.getCurrentDate().year, calendarLayout.getCurrentDate().month + 1);
    }

    /**
     * Clears the drawn dots and the presenter's state cache before reloading, so stale dots do not
     * stay on screen until the new month states arrive.
     */
    @Override
    public void refreshList() {
        pointEventDraw.clearEvents();
        presenter.clearStateCache();
        loadSchedules(calendarLayout.getCurrentDate().year, calendarLayout.getCurrentDate().month + 1, calendarLayout.getCurrentDate().day);
        loadMonthData(calendarLayout.getCurrentDate().year, calendarLayout.getCurrentDate().month + 1);
    }

    /**
     * Does exactly the same work as refreshList for the currently selected date.
     */
    @Override
    public void reloadAfterEdit() {
        pointEventDraw.clearEvents();
        presenter.clearStateCache();
        loadSchedules(calendarLayout.getCurrentDate().year, calendarLayout.getCurrentDate().month + 1, calendarLayout.getCurrentDate().day);
        loadMonthData(calendarLayout.getCurrentDate().year, calendarLayout.getCurrentDate().month + 1);
    }

    @Override
    protected void onDestroy() {
        // The APM page started in init is cancelled before the base class tears the activity down.
        ApmManager.getInstance().cancelPage(this);
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
