/*
 * Shows one follow-up record as a column of label/value rows and lets its owner open an editor for
 * it. init reads an AddEditFollowModel from the "extras" intent extra, caches the customer id,
 * owner flag, user type and edit view type from it, then fills each row, hiding any row whose
 * value is empty. The activity registers on the default EventBus in init and unregisters in
 * onDestroy. An edit event swaps in the new model and redraws the rows, and a refresh event with
 * code 0 closes the screen. onResume and onPause report page views keyed by the cached user type.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddEditFollowRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerFollowRecordEditEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.AddEditFollowModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FollowRecordDetailActivity extends CustomerBaseActivity implements AddEditFollowRecordContract.View {

    /**
     * Taken from followModel in init and passed to the editor screens; it is not re-read when an
     * edit event replaces the model.
     */
    private long customerId;
    /**
     * Record being shown. CustomerFollowRecordEditEvent replaces it, and the row helpers and the
     * audio-row click handler read whatever it holds when they run.
     */
    private AddEditFollowModel followModel;
    /**
     * True when the record belongs to the current user; together with followModel.isCanEdit() it
     * decides whether the title bar offers editing.
     */
    private boolean ownerFlag;
    /**
     * 0 selects the lead ("Clue") page names and tracking keys, and 1 selects the customer ones;
     * any other value is sent to the editors as 1 and records no page view.
     */
    private int userType;
    /**
     * When the edit button is tapped, 0 opens AddFollowUpActivity and 1 opens
     * EditRemarkFollowUpActivity; any other value makes the button do nothing.
     */
    private int editViewType;
    private BGATitleBar mBGATitleBar;

    @Override
    public void setPresenter(AddEditFollowRecordContract.Presenter presenter) {
        bindPresenter((AddEditFollowRecordContract.Presenter) presenter);
    }

    public void bindPresenter(AddEditFollowRecordContract.Presenter presenter) {

    }

    @Override
    protected void initEvent() {
        // Edit is offered only if the record allows editing and the user owns it; otherwise the
        // right button is blanked and disabled. Reads followModel and mBGATitleBar, so it relies
        // on init having set them.
        if (followModel.isCanEdit() && ownerFlag) {
            mBGATitleBar.setRightText("编辑");
            mBGATitleBar.setRightCtvEnable(true);
        } else {
            mBGATitleBar.setRightText("");
            mBGATitleBar.setRightCtvEnable(false);
        }
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // Both editors receive the same model, customer id and user type; only the target
                // screen differs.
                if (editViewType == 0) {
                    Intent intent = new Intent(FollowRecordDetailActivity.this, AddFollowUpActivity.class);
                    intent.putExtra("extras", followModel);
                    intent.putExtra("customerId", customerId);
                    // Any non-zero user type is normalised to 1 for the editor; for example,
                    // userType 2 is sent as 1.
                    if (userType == 0) {
                        intent.putExtra("userType", 0);
                    } else {
                        intent.putExtra("userType", 1);
                    }
                    startActivity(intent);
                } else if (editViewType == 1) {
                    Intent intent = new Intent(FollowRecordDetailActivity.this, EditRemarkFollowUpActivity.class);
                    intent.putExtra("extras", followModel);
                    intent.putExtra("customerId", customerId);
                    if (userType == 0) {
                        intent.putExtra("userType", 0);
                    } else {
                        intent.putExtra("userType", 1);
                    }
                    startActivity(intent);
                }
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickLeftCtv() {
                // The left button is the back action and just closes this screen.
                finish();
            }
        });
    }


    @Override
    protected void init() {
        // Paired with unregister in onDestroy; without this registration neither onEvent handler
        // is ever called.
        EventBus.getDefault().register(this);
        // The caller must put a non-null AddEditFollowModel under "extras"; the getters on the
        // following lines dereference it immediately.
        followModel = (AddEditFollowModel) getIntent().getSerializableExtra("extras");
        customerId = followModel.getCustomerId();
        ownerFlag = followModel.isOwnerFlag();
        userType = followModel.getCustoemrType();
        editViewType = followModel.getEditViewType();
        mBGATitleBar = ((BGATitleBar) findViewById(R.id.titleBar));

        // Rows are filled in layout order; each helper shows or hides its own row, so the order
        // does not change the result.
        initTitle();
        initCreateUser();
        initCreateTime();
        initPhone();
        initBillDuration();
        initCallStatus();
        initCallerWaitDuration();
        initRemark();
        initAudioRecord();
    }


    /**
     * Re-runs the same row helpers as init against the current followModel. The title bar's edit
     * state and the cached ids keep their values from init.
     */
    private void refreshView() {
        initTitle();
        initCreateUser();
        initCreateTime();
        initPhone();
        initBillDuration();
        initCallStatus();
        initCallerWaitDuration();
        initRemark();
        initAudioRecord();
    }

    /**
     * Delivered on the main thread. Only code 0 closes this screen; other codes and null events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        if (event != null) {
            if (event.code == 0) {
                finishView();
            }
        }
    }

    /**
     * Takes the edited model and redraws every row, so the screen shows the saved values without
     * being reopened.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerFollowRecordEditEvent event) {
        if (event != null) {
            this.followModel = event.followModel;
            refreshView();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // App type zero tags the duration with "2b" and app type one with "2c". userType 0 or 1
        // then picks the lead or customer page name, and any other combination records nothing.
        if (AccountUtils.isAppTypeZero()) {
            if (userType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_ClueFollowRecordDetail", "pv", "2b");
                StatUtil.onPageStart(context, "native_custom_2_4_ClueFollowRecordDetail");
            } else if (userType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustFollowRecordDetail", "pv", "2b");
                StatUtil.onPageStart(context, "native_custom_2_3_CustFollowRecordDetail");
            }
        } else if (AccountUtils.isAppTypeOne()) {
            if (userType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_ClueFollowRecordDetail", "pv", "2c");
                StatUtil.onPageStart(context, "native_custom_2_4_ClueFollowRecordDetail");
            } else if (userType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustFollowRecordDetail", "pv", "2c");
                StatUtil.onPageStart(context, "native_custom_2_3_CustFollowRecordDetail");
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume. The page is chosen by userType alone, without the
        // app-type check used there.
        if (userType == 0) {
            StatUtil.onPageEnd(context, "native_custom_2_4_ClueFollowRecordDetail");
        } else if (userType == 1) {
            StatUtil.onPageEnd(context, "native_custom_2_3_CustFollowRecordDetail");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showDialog(boolean b) {
        super.showDialog(null, b);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void finishView() {
        // Reached from the refresh event with code 0.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_followrecord_detail;
    }

    @Override
    public void prepareContentView() {
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }


    private void initTitle() {
        // Every row uses one shared layout: task_data_item_title holds the label and
        // task_data_item_content holds the value. img_desc is made INVISIBLE so it keeps its space
        // and values line up across rows. A null or empty title hides the row.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.title_layout);
        if (TextUtils.isEmpty(followModel.getTitle())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The title row is the only one whose divider line is hidden; the other rows show
            // theirs.
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.GONE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("标题");
            mtvConent.setText(followModel.getTitle());
        }
    }

    private void initCreateUser() {
        // Creator row; hidden when getCreateUser() is null or empty.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.create_user_layout);
        if (TextUtils.isEmpty(followModel.getCreateUser())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("创建人");
            mtvConent.setText(followModel.getCreateUser());
        }
    }

    private void initCreateTime() {
        // Time row; shows getCreateTime() as the model's string, without formatting.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.create_time_layout);
        if (TextUtils.isEmpty(followModel.getCreateTime())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("时间");
            mtvConent.setText(followModel.getCreateTime());
        }
    }

    private void initPhone() {
        // Phone row; shows the number exactly as the model holds it.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.phone_layout);
        if (TextUtils.isEmpty(followModel.getPhone())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("电话");
            mtvConent.setText(followModel.getPhone());
        }
    }

    private void initCallStatus() {
        // Call status row; hidden when the status text is null or empty.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.call_status_layout);
        if (TextUtils.isEmpty(followModel.getCallStatus())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("通话状态");
            mtvConent.setText(followModel.getCallStatus());
        }
    }


    private void initBillDuration() {
        // Call duration row; the braceless if guards only the GONE line, and the value is shown as
        // the model's string.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.call_duration_layout);
        if (TextUtils.isEmpty(followModel.getBillDuration()))
            callLTypeLayout.setVisibility(View.GONE);
        else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("通话时长");
            mtvConent.setText(followModel.getBillDuration());
        }
    }

    private void initCallerWaitDuration() {
        // Salesperson wait duration row, shown as the model's string.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.caller_wait_duration_layout);
        if (TextUtils.isEmpty(followModel.getCallerWaitDuration())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("销售等待时长");
            mtvConent.setText(followModel.getCallerWaitDuration());
        }
    }

    private void initRemark() {
        // Remark row; hidden when the remark is null or empty.
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.remark_layout);
        if (TextUtils.isEmpty(followModel.getRemark())) {
            callLTypeLayout.setVisibility(View.GONE);
        } else {
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(R.id.task_data_item_content);
            mtvConent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            callLTypeLayout.setVisibility(View.VISIBLE);
            mtvTitle.setText("备注");
            mtvConent.setText(followModel.getRemark());
        }
    }

    private void initAudioRecord() {
        LinearLayout callLTypeLayout = (LinearLayout) findViewById(R.id.audio_record_layout);
        // Like the other rows, this one is set VISIBLE as well as GONE, so a refresh can bring
        // it back.
        if (followModel.hasAudioRecord()) {
            // The value text is set to a single space, so this row carries no content of its own
            // and acts as a link to the recording screen.
            callLTypeLayout.setVisibility(View.VISIBLE);
            TextView mtvTitle = callLTypeLayout.findViewById(R.id.task_data_item_title);
            callLTypeLayout.findViewById(R.id.img_desc).setVisibility(View.INVISIBLE);
            TextView mtvConent = callLTypeLayout.findViewById(2131299668);
            callLTypeLayout.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            mtvTitle.setText("电话记录详情");
            mtvConent.setText(" ");
            // Opens FollowAudioRecordActivity for the record's busiId and passes userType
            // unchanged. Because the listener reads followModel when clicked, after an edit it
            // uses the new record. Each refresh replaces this listener.
            callLTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FollowRecordDetailActivity.this, FollowAudioRecordActivity.class);
                    intent.putExtra("sourceId", followModel.getBusiId());
                    intent.putExtra("userType", userType);
                    startActivity(intent);
                    // userType 0 logs the lead detail event, and any other value logs the customer
                    // detail event.
                    if (userType == 0) {
                        TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_phoneRecord");
                    } else {
                        TrackUtil.trackEvent("native_custom_2_3_CustDetail",
                                "cust_detail_phoneRecord");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            callLTypeLayout.setVisibility(View.GONE);
        }
    }
}
