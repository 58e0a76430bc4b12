/*
 * Shows one schedule's details, loaded through ScheduleDetailPresenter, and lets the user delete,
 * edit or forward it. initContentViews reads the schedule id from the intent and wires the views.
 * loadData asks the presenter for the detail only when the feature permission check passes, and
 * the presenter answers through the ScheduleDetailView callbacks. One of them is showDetail, which
 * stores detailModel, fills the rows and builds the title-bar menu. The delete, menu, edit and
 * forward paths return early while detailModel is null, and the edit and forward screens are
 * started for results that clear detailModel and reload the same id.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.common.LoadingBaseActivity;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.PartakePeopleListModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerCacheModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleDetailPresenter;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter.ScheduleDetailView;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.ScheduleJumpUtils;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleManger;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.ScheduleDetailItemLayout;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view.SchedulePeopleView;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AcsDialogUtils;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.bridgepopwindow.MenuData;
import com.baidu.newbridge.view.bridgepopwindow.MenuPopWindow;
import com.baidu.newbridge.view.bridgepopwindow.OnMenuClickListenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程详情
 */
public class ScheduleDetailActivity extends LoadingBaseActivity implements
        ScheduleDetailView {

    private ScheduleDetailItemLayout detailLayout;
    private ScheduleDetailPresenter presenter;
    private long scheduleId;
    private TextView deleteButton;
    /**
     * Recreated on each delete tap; both button listeners dismiss the dialog through this field,
     * so it has to be assigned before the dialog is shown.
     */
    private CustomAlertDialog deleteDialog = null;
    /**
     * Last detail delivered by the presenter; null before the first load and again while a reload
     * after edit or forward is pending, which turns delete, menu, edit and forward into no-ops.
     */
    private ScheduleDetailModel detailModel;
    /**
     * Title-bar menu entries rebuilt in showDetail; the more icon is set only when this list is
     * non-empty.
     */
    private List<MenuData> mList = new ArrayList<>();
    private SchedulePeopleView participantView;
    /**
     * Set after a successful edit so that going back reports INTENT_EDIT to the caller.
     */
    private boolean edited;
    /**
     * Time in milliseconds when setup started, used to report the load duration once; showDetail
     * resets it to 0 so later reloads are not timed.
     */
    private long createTime;
    /**
     * When true, showDetail leaves the menu empty and hides the delete button.
     */
    private boolean isOtherSchedule;

    @Override
    public void initContentViews() {
        // Taken before any other setup step so the duration reported in showDetail covers view
        // setup as well as the load.
        createTime = System.currentTimeMillis();
        // Fills scheduleId, which every detail request made by this screen uses.
        loadIntentExtras();
        detailLayout = findViewById(R.id.detail_layout);
        pageLoadingView = findViewById(R.id.page_loading_view);
        participantView = findViewById(R.id.cProjectGroup);
        presenter = new ScheduleDetailPresenter(this);
        deleteButton = (TextView) findViewById(R.id.item_gridview_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirmDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleText("日程详情");
    }

    private void showDeleteConfirmDialog() {
        if (detailModel == null) {
            return;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("提示");
        // Creators are warned that deleting cancels the schedule for all related people; anyone
        // else is told that only this schedule entry is removed.
        if (detailModel.getIsCreateUser() == 1) {
            builder.setMessage("删除日程【" + detailModel.getTopic() + "】后，将取消所有相关人员的日程，请确认是否继续删除？");
        } else {
            builder
                    .setMessage("删除日程【" + detailModel.getTopic() + "】后，将删除本次日程，不可恢复，请确认是否继续删除？");
        }
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
                delete();
                TrackUtil.trackEvent("app_11003", "schedule_detail_delete");
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Assigned before show so the button listeners, which run later, find the dialog through
        // the field.
        deleteDialog = builder.create();
        deleteDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtil.trackEvent("app_11003", "pv");
        StatUtil.onPageStart(this, "app_11003");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPageEnd(this, "app_11003");
    }

    private void delete() {
        if (detailModel == null) {
            return;
        }
        presenter.deleteSchedule(detailModel.getScheduleId(),
                detailModel.getParticipantId(), detailModel.getIsCreateUser());
    }

    @Override
    public void loadData() {
        // The permission check decides whether the detail is requested or the no-permission view
        // is shown; either way the outcome is sent to analytics as hasAuth 1 or 0.
        int isAuth = 0;
        boolean result = AcsDialogUtils.hasMiningFeatureAuth(this);
        if (result) {
            isAuth = 1;
            presenter.loadDetail(scheduleId);
        } else {
            onAuthorityDenied();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hasAuth", isAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("authority_calender_details", jsonObject);
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A long extra under INTENT_SCHEDULE_ID wins; when it is absent it reads as -1 and the
            // id is read again from the extras bundle, which yields 0 if the key is missing there
            // too.
            scheduleId = intent.getLongExtra("INTENT_SCHEDULE_ID", -1);
            Bundle bundle = intent.getExtras();
            if (scheduleId == -1 && bundle != null) {
                scheduleId = bundle.getLong("INTENT_SCHEDULE_ID");
            }
            isOtherSchedule = intent.getBooleanExtra("INTENT_OTHER_SCHEDULE", false);
        }
    }

    /**
     * Removes all rows first, so calling this again after a reload does not duplicate rows.
     */
    private void fillDetail(ScheduleDetailModel model) {
        detailLayout.removeAllViews();
        detailLayout.addItem("类型", model.getTypeContent());
        detailLayout.addItemWithoutClick("开始时间", model.getBeginTime(), false);
        detailLayout.addItem("结束时间", model.getEndTime());
        final List<ScheduleDetailCustomerModel> list = model.getCustomerList();
        // The customer row is added only with at least one linked customer; the list itself must
        // be non-null here.
        if (list.size() > 0) {
            String customers = buildCustomerNames(list);
            detailLayout.addItemView("关联线索/客户", customers, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCustomersClick(list, v);
                }
            });
        }
        String reminder = model.getTimeReminderContent();
        // For the four fixed reminder choices named here only the reminder row is added; any other
        // value adds the reminder row plus the remind-again switch, set from model.isRemind().
        if ("不提醒".equals(reminder) || "日程开始时".equals(reminder) || "提前10分钟".equals(reminder)
                || "提前20分钟".equals(reminder)) {
            detailLayout.addItemWithoutClick("定时提醒", model.getTimeReminderContent(), true);
        } else {
            detailLayout.addItemWithoutClick("定时提醒", model.getTimeReminderContent(), false);
            detailLayout.addSwitchItem("再次提醒", "20分钟后，再次提醒未读通知的人", model.isRemind());
        }
        detailLayout.addItem("参与人员", model.getParticipants());
        if (!TextUtils.isEmpty(model.getAddress())) {
            detailLayout.addItemWithoutClick("地址", model.getAddress(), false);
        }
        if (!TextUtils.isEmpty(model.getDescription())) {
            detailLayout.addItem("备注", model.getDescription());
        }
        detailLayout.hideDivider();

        TextView topTextView = findViewById(R.id.header_text);
        topTextView.setText(model.getTopic());
        TextView createView = findViewById(R.id.create_time);
        String createStr = model.getCreateUser() + "于" + model.getCreateTime() + "建立";
        createView.setText(createStr);
        // A deleted schedule, or one with participant id 0, gets a disabled delete button labelled
        // as deleted.
        if (model.getDeleteOrNot() == 1 || model.getParticipantId() == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setText("已删除");
            deleteButton.setTextColor(getResources().getColor(R.color.second_title_text_color));
        }
    }

    private void onCustomersClick(List<ScheduleDetailCustomerModel> list, View v) {
        jumpToCustomers(list);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * One customer opens its detail directly. Otherwise the list goes to
     * ScheduleDetailCustomersActivity: under 100 entries it travels in the intent as the cache
     * model, while at 100 or more only a false flag is sent and the model is saved in the
     * DataManger singleton, which that screen reads and removes. For example, 3 customers go in
     * the intent, and 150 go through DataManger.
     */
    private void jumpToCustomers(List<ScheduleDetailCustomerModel> list) {
        if (list.size() == 1) {
            ScheduleJumpUtils.openCustomerDetail(this, list.get(0));
            return;
        }
        ScheduleDetailCustomerCacheModel customerCache = new ScheduleDetailCustomerCacheModel();
        customerCache.setList(list);
        Intent intent = new Intent(this, ScheduleDetailCustomersActivity.class);
        if (list.size() < 100) {
            intent.putExtra(ScheduleDetailCustomersActivity.EXTRA_IF_CONTAIN_DATA, true);
            intent.putExtra(ScheduleDetailCustomersActivity.EXTRA_CUSTOMER_CACHE, customerCache);
        } else {
            intent.putExtra(ScheduleDetailCustomersActivity.EXTRA_IF_CONTAIN_DATA, false);
            DataManger.getInstance().save(customerCache);
        }
        startActivity(intent);
    }

    /**
     * A single name is returned as is; with several, up to the first five names are joined and
     * fitted to the screen width minus 170dp. A null or empty list gives null.
     */
    private String buildCustomerNames(List<ScheduleDetailCustomerModel> list) {
        String customers = null;
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                customers = joinCustomerNames(list, 1);
            } else {
                int left = ScreenUtil.getScreenWidth()
                        - ScreenUtil.dip2px(this, 170);
                customers = joinCustomerNames(list, 5);
                customers = ellipsizeText(customers, left, list.size());
            }
        }
        return customers;
    }

    /**
     * Measures at 14dp text size. While the text is too wide, one character at a time is cut from
     * the end until it fits or one character is left. If anything was cut, "...等N人" is appended,
     * with N being the full customer count. Characters before that suffix are then cut until the
     * whole string fits or only the suffix remains. For example, seven customers whose five joined
     * names are too wide end as shortened names plus "...等7人". Text that already fits is returned
     * without any suffix, even when more than five customers exist.
     */
    private String ellipsizeText(String text, int width, int size) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        boolean ellipsize = false;
        TextPaint paint = new TextPaint();
        paint.setTextSize(ScreenUtil.dip2px(this, 14));
        float textWidth = paint.measureText(text);
        while (textWidth > width) {
            ellipsize = true;
            if (!TextUtils.isEmpty(text) && text.length() != 1) {
                text = text.substring(0, text.length() - 1);
                textWidth = paint.measureText(text);
            } else {
                break;
            }
        }
        if (ellipsize) {
            String ext = "..." + "等" + size + "人";
            text += ext;
            textWidth = paint.measureText(text);
            while (textWidth > width) {
                if (!TextUtils.isEmpty(text) && text.length() != ext.length()) {
                    String temp = text.substring(0, text.length() - ext.length());
                    temp = temp.substring(0, temp.length() - 1);
                    text = temp + ext;
                    textWidth = paint.measureText(text);
                } else {
                    break;
                }
            }
        }
        return text;
    }

    /**
     * Joins the first min(maxDisplay, size) names with "、"; three customers and maxDisplay 5 give
     * "A、B、C", while maxDisplay 1 gives only the first name. A null or empty list gives null.
     */
    private String joinCustomerNames(List<ScheduleDetailCustomerModel> list, int maxDisplay) {
        if (ListUtil.isEmpty(list)) {
            return null;
        }
        String separator = "、";
        int displayNum = Math.min(maxDisplay, list.size());
        StringBuilder builder = new StringBuilder();
        builder.append(list.get(0).getName());
        for (int i = 1; i < displayNum; i++) {
            builder.append(separator);
            builder.append(list.get(i).getName());
        }
        return builder.toString();
    }

    @Override
    public void showDetail(ScheduleDetailModel model) {
        showContentView();
        detailModel = model;
        fillDetail(model);
        mList.clear();
        // The model's end value minus the current millisecond time; only a positive result lets
        // the menu be filled.
        long endTime = detailModel.getEndTimeSecond() - System.currentTimeMillis();
        // Menu entries exist only for a schedule that is not deleted, has a participant id, has
        // not ended and is not someone else's; edit is added only for the creator, forward for
        // anyone who passes these checks.
        if (this.detailModel.getDeleteOrNot() == 0
                && this.detailModel.getParticipantId() != 0 && endTime > 0 && !isOtherSchedule) {
            if (this.detailModel.getIsCreateUser() == 1) {
                mList.add(new MenuData("编辑日程", 0));
            }
            mList.add(new MenuData("转发日程", 1));
        }
        if (mList.size() > 0) {
            setRightDrawable(R.drawable.icon_common_title_more);
        }
        if (isOtherSchedule) {
            deleteButton.setVisibility(View.GONE);
        }

        // Reports the time from setup to the first shown detail, then zeroes createTime so reloads
        // after edit or forward skip this.
        if (createTime != 0) {
            long durationMills = System.currentTimeMillis()-createTime;
            TrackUtil.trackDuration("app_11003", "affandroidload",String.valueOf( durationMills));
            createTime = 0;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 42458 is the edit request and 42459 the forward request, both started from this screen.
        // An OK result from either drops the cached model and reloads the same id, and only an
        // edit marks the screen as edited.
        if (requestCode == 42458
                && resultCode == RESULT_OK) {
            edited = true;
            detailModel = null;
            presenter.loadDetail(scheduleId);
        } else if (requestCode == 42459
                && resultCode == RESULT_OK) {
            detailModel = null;
            presenter.loadDetail(scheduleId);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed closes the activity, so the caller receives
        // it.
        if (edited) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_EDIT", true);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
        Intent intent = getIntent();
        boolean ifFromNoticePush = false;
        if (intent != null) {
            ifFromNoticePush = intent.getBooleanExtra(
                    "INTENT_NOTICE_PUSH", false);
        }
        // When the screen was opened from a notice push and no MainTabActivity instance is alive,
        // the main tab screen is started as this one closes.
        if (ifFromNoticePush && BaseFragActivity.getActivityByClassName(MainTabActivity.class.getSimpleName()) == null) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
    }

    @Override
    protected void onRightClick() {
        showMenu();
    }

    private void showMenu() {
        if (detailModel == null) {
            return;
        }
        MenuPopWindow menu = new MenuPopWindow(this, mList);
        menu.setOnMenuClickListenter(new OnMenuClickListenter() {

            @Override
            public void onMenuClick(int index) {
                // Index 0 starts editing and index 1 forwarding.
                if (index == 0) {
                    editSchedule();
                } else if (index == 1) {
                    forwardSchedule();
                }
            }
        });
        // Anchored under the title bar's right view, shifted horizontally by that view's width
        // minus 20dp.
        menu.showPopupWindowBottom(mTitleBar.getRightCtv(), mTitleBar
                .getRightCtv().getWidth()
                - DisplayUtil.dp2px(this, 20), 0);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.scdedule_detail_activity;
    }

    private void editSchedule() {
        if (detailModel == null) {
            return;
        }
        // Sends the current model to ScheduleCreateActivity in editable mode; an OK result comes
        // back to onActivityResult as request 42458 and triggers a reload.
        Intent intent = new Intent(this, ScheduleCreateActivity.class);
        intent.putExtra("INTENT_EDITABLE", true);
        intent.putExtra("INTENT_SCHEDULE_DATA", detailModel);
        startActivityForResult(intent, 42458);
        TrackUtil.trackEvent("app_11003", "schedule_detail_edit");
    }

    private void forwardSchedule() {
        if (detailModel == null) {
            return;
        }
        // 转发日程
        SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_PARTAKE);
        // The shared partake selection, cleared just above, is seeded with every current
        // participant as selected and not removable before the picker opens.
        if (detailModel.getScheduleParticipants() != null) {
            for (ScheduleParticipant temp : detailModel.getScheduleParticipants()) {
                PartakePeopleListModel model = new PartakePeopleListModel();
                model.setSelected(true);
                model.setUserId(temp.getUserId());
                model.setLoginName(temp.getUserName());
                model.setRealName(temp.getUserName());
                model.setCanDelete(false);
                SelectPeopleManger.getInstance().addData(SelectPeopleType.TYPE_PARTAKE, model);
            }
        }
        // PartakePeopleActivity gets the schedule id and page type 1; its OK result comes back as
        // request 42459 and reloads the detail.
        Intent intent = new Intent(this, PartakePeopleActivity.class);
        intent.putExtra("INTENT_SHEDULE_ID", detailModel.getScheduleId());
        intent.putExtra("INTENT_PAGE_TYPE", 1);
        startActivityForResult(intent, 42459);
        TrackUtil.trackEvent("app_11003", "schedule_detail_forward");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the partake selection that forwardSchedule filled, so it does not carry over to
        // other users of the shared manager.
        SelectPeopleManger.getInstance().clearData(SelectPeopleType.TYPE_PARTAKE);
    }


    @Override
    public void showLoading() {
        showDialog("");
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        showLoadingView();
    }

    @Override
    public void onDeleteSuccess() {
        // Returns RESULT_OK with the launching intent so the caller can react to the deletion,
        // then closes this screen.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void showError(String error) {
        showErrorView(error);
    }

    /**
     * Also called from loadData when the permission check fails.
     */
    public void onAuthorityDenied() {
        showNoPermissionView();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
