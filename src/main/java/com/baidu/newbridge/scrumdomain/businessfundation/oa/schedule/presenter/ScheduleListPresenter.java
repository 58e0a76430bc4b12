/*
 * Drives a schedule list screen through the ScheduleListView interface. It fetches schedules and
 * per-range state through ScheduleRequest, fills a ListView adapter, and opens a detail screen
 * when an item is tapped. The targetId given at construction decides, once, whether every request
 * goes to the other-person methods or to the own-schedule ones. init must run before taps are
 * handled. loadSchedules builds the adapter on its first non-empty result and afterwards refreshes
 * the same backing list in place. State results stay in stateCache until an activity result with a
 * parseable date, or clearStateCache, empties it.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.crm.apm.ApmManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.adapter.ScheduleListAdapter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api.ScheduleRequest;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleItemModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleStateModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;
import com.baidu.newbridge.tracking.TrackingApi;
import com.baidu.newbridge.utils.DateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 日程列表Presenter
 *
 */
public class ScheduleListPresenter {

    private ScheduleListView view;

    private ScheduleRequest request;

    private ScheduleListAdapter adapter;

    /**
     * Backing list handed to the adapter. It is cleared and refilled rather than replaced, so the
     * adapter always sees the same instance.
     */
    private List<ScheduleItemModel> scheduleItems;

    private String targetId;

    /**
     * The key is startTime + endTime with no separator. Only successful responses with a non-null
     * stateList are stored.
     */
    private HashMap<String, ScheduleStateModel> stateCache = new HashMap<>();

    /**
     * True when targetId is non-empty. It selects the other-person request methods and is
     * forwarded to the detail screen as INTENT_OTHER_SCHEDULE.
     */
    private boolean otherSchedule;

    public ScheduleListPresenter(ScheduleListView view, String targetId) {
        this.view = view;
        this.targetId = targetId;
        request = new ScheduleRequest();
        if (!TextUtils.isEmpty(targetId)) {
            otherSchedule = true;
        }
    }

    /**
     * Call this once the view's ListView exists. Tapping a row that carries a ScheduleItemModel
     * under R.id.tag_first opens ScheduleDetailActivity for a result with request code 3962, which
     * onActivityResult handles. The view's Context must be an Activity, or the cast below throws.
     */
    public void init() {
        view.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The parameter named view is the tapped row and shadows the presenter field,
                // which is why the field is reached as ScheduleListPresenter.this.view.
                ScheduleItemModel tag = (ScheduleItemModel) view.getTag(R.id.tag_first);
                if (tag != null) {
                    Context context = ScheduleListPresenter.this.view.getContext();
                    Activity context1= (Activity)context;
                    Intent intent = new Intent(context1, ScheduleDetailActivity.class);
                    intent.putExtra("INTENT_SCHEDULE_ID", tag.getScheduleId());
                    intent.putExtra("INTENT_OTHER_SCHEDULE", otherSchedule);
                    context1.startActivityForResult(intent, 3962);
                    TrackingApi.logEvent("app_11001", "schedule_detail");
                }
                // Runs for every tap, including rows without a tag, which open nothing.
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /**
     * Only RESULT_OK (-1) with non-null data is handled. Code 3962 comes back from the detail
     * screen: an INTENT_EDIT flag of true reloads the view, otherwise it only refreshes. For 3963
     * the INTNET_CREATE_DATA string is parsed as yyyy-MM-dd HH:mm:ss. Only a successful parse
     * empties the state cache and moves the view to that date, so an unparseable string changes
     * nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != -1 || data == null) {
            return;
        }
        switch (requestCode) {
            case 3962:
                if (data.getBooleanExtra("INTENT_EDIT", false)) {
                    view.reloadAfterEdit();
                } else {
                    view.refreshList();
                }
                break;
            case 3963:
                String stringExtra = data.getStringExtra("INTNET_CREATE_DATA");
                Date date = DateUtil.stringtoDate(stringExtra, "yyyy-MM-dd HH:mm:ss");
                if (date != null) {
                    // Cleared first so that any later loadScheduleState call fetches fresh state
                    // instead of returning early on a cached key.
                    stateCache.clear();
                    view.showDate(date);
                }
                break;
        }
    }

    /**
     * 加载排班列表数据
     *
     * @param startTime        起始时间
     * @param endTime          终止时间
     * @param trackPerformance 性能数据收集
     */
    public void loadSchedules(String startTime, String endTime, final boolean trackPerformance) {
        // Only the first inner list of the response is displayed. A null or empty outer list, or a
        // null or empty first list, counts as empty. On success hideLoading is called; on failure
        // hideProgress is called, then showError.
        view.showProgress();
        NetworkRequestCallBack callBack = new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                // Unchecked cast: the callback assumes the request delivers a list of lists.
                ArrayList<ArrayList<ScheduleItemModel>> list = (ArrayList<ArrayList<ScheduleItemModel>>) o;
                handleList(list);
            }

            @Override
            public void onFailed(String errMsg) {
                view.hideProgress();
                view.showError(errMsg);
            }

            public void handleList(final ArrayList<ArrayList<ScheduleItemModel>> lists) {
                // With tracking on, the APM render starts here and is finished on both the empty
                // path and the filled path.
                if (trackPerformance) {
                    ApmManager.getInstance().beginRender(view);
                }
                view.hideLoading();
                if (lists == null || lists.size() == 0 || lists.get(0) == null || lists.get(0).size() == 0) {
                    view.showEmpty("当日暂无日程");
                    if (trackPerformance) {
                        ApmManager.getInstance().finishPage(view);
                    }
                    return;
                }
                view.showList();
                // The first non-empty result creates the adapter with a transparent selector and
                // scrolls to the current item. Later results only swap the contents, so the
                // automatic selection happens once per presenter.
                if (adapter == null) {
                    scheduleItems = new ArrayList<>();
                    scheduleItems.addAll(lists.get(0));
                    adapter = new ScheduleListAdapter(view.getContext(), scheduleItems);

                    view.getListView().setSelector(new ColorDrawable(0));
                    view.getListView().setAdapter(adapter);

                    selectCurrentItem(lists.get(0));
                } else {
                    scheduleItems.clear();
                    scheduleItems.addAll(lists.get(0));
                    adapter.notifyDataSetChanged();
                }
                view.showList();
                if (trackPerformance) {
                    ApmManager.getInstance().finishPage(view);
                }
            }

        };
        // trackPerformance only affects own-schedule requests, where the view is passed for
        // measurement. The other-person request takes no such argument.
        if (otherSchedule) {
            request.queryOtherSchedules(targetId, startTime, endTime, callBack);
        } else {
            if (trackPerformance) {
                request.querySchedules(startTime, endTime, view, callBack);
            } else {
                request.querySchedules(startTime, endTime, null, callBack);
            }

        }
    }


    /**
     * 自动选中当前日程
     *
     * @param scheduleItems 日程列表
     */
    private void selectCurrentItem(List<ScheduleItemModel> scheduleItems) {
        // Picks the first item not flagged deleted (getDeleteOrNot() == 1) whose
        // getEndTimeSecond() is not below System.currentTimeMillis(). For items [ended, deleted
        // but ending later, ending later], position 2 is chosen. If no item qualifies, the list's
        // position is left unchanged.
        if (scheduleItems == null || scheduleItems.size() == 0) {
            return;
        }
        int currentPos = -1;

        for (int i = 0; i < scheduleItems.size(); i++) {
            ScheduleItemModel model = scheduleItems.get(i);
            long value = model.getEndTimeSecond() - System.currentTimeMillis();
            if (1 == model.getDeleteOrNot()) {
                continue;
            }
            if (value >= 0) {
                currentPos = i;
                break;
            }
        }
        if (currentPos >= 0) {
            view.getListView().setSelection(currentPos);
        }
    }

    /**
     * 加载排班状态数据
     *
     * @param startTime 起始时间
     * @param endTime   终止时间
     */
    public void loadScheduleState(final String startTime, final String endTime) {
        // A cache hit returns at once without calling showState, so the view keeps whatever it
        // last showed for that range. A miss always queries the network. A null model or a null
        // stateList is neither cached nor shown, and a failure only hides progress.
        ScheduleStateModel model = stateCache.get(startTime + endTime);
        if (model != null) {
            return;
        }
        NetworkRequestCallBack callBack = new NetworkRequestCallBack() {

            @Override
            public void onSuccess(Object o) {
                ScheduleStateModel stateModel = (ScheduleStateModel) o;
                handleState(stateModel);
            }

            @Override
            public void onFailed(String errMsg) {
                view.hideProgress();
            }

            public void handleState(ScheduleStateModel stateModel) {
                if (stateModel == null || stateModel.stateList == null) {
                    return;
                }
                stateCache.put(startTime + endTime, stateModel);
                view.showState(stateModel);
            }
        };
        if (otherSchedule) {
            request.queryOtherScheduleState(targetId, startTime, endTime, callBack);
        } else {
            request.queryScheduleState(startTime, endTime, callBack);
        }

    }

    /**
     * Forces the next loadScheduleState call for every range to query again.
     */
    public void clearStateCache() {
        stateCache.clear();
    }

    /**
     * 得到日的起始时间
     */
    public String dayStartTime(int year, int month, int day) {
        // Month and day are not zero-padded and the month is taken as 1-based: month 3, day 5
        // gives "year-3-5 00:00:00".
        return year + "-" + month + "-" + day + " 00:00:00";
    }

    /**
     * Formats the Calendar returned by DateUtil.nextDay in the same unpadded form as dayStartTime.
     * Calendar.MONTH is zero-based, so 1 is added back.
     */
    public String formatDayStart(int year, int month, int day) {
        Calendar calendar = DateUtil.nextDay(year, month, day);
        String dayStart = calendar.get(Calendar.YEAR)
                + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + calendar.get(Calendar.DAY_OF_MONTH)
                + " 00:00:00";
        return dayStart;
    }

    /**
     * 根据年和月得到起始时间
     */
    public String monthStartTime(int year, int month) {
        // Same unpadded format, with the day always 1.
        return year + "-" + month + "-1 00:00:00";
    }


    /**
     * 得到月结束时间
     */
    public String monthEndTime(int year, int month) {
        // The Calendar starts at the current time. The day is set to 1 before year and month are
        // changed, so a current day such as 31 cannot roll a shorter target month over into the
        // next one. month - 1 converts to Calendar's zero-based month. getActualMaximum then gives
        // 28 to 31; month 2 of a leap year yields 29 and a string ending "-2-29 24:00:00".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);

        int day = calendar.getActualMaximum(Calendar.DATE);
        return year + "-" + month + "-" + day + " 24:00:00";
    }
}
