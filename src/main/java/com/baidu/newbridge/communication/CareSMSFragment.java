/*
 * Collects the details for a care SMS (phone number, course, time, address and one or more
 * reminder slots) and sends them with the customer record through CareApi.saveSmsScheduler.
 * onCreate registers on EventBus and reads the customer record, customer id and phone list from
 * the host activity's intent. init then fetches the course and address lists and the reminder
 * slots for the current time. The phone, course and address rows open a choice page in
 * FragmentShellActivity, and the chosen value comes back as a CareSelectionEvent. Time comes from
 * a picker popup, which also reloads the reminder slots. The selection lives in the string fields
 * mobile, course, time and addr, and the confirm handler checks them in that order.
 */
package com.baidu.newbridge.communication;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import com.baidu.newbridge.R;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.popwindow.DateTimePickerPopupWindow;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CareSMSFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    BGATitleBar mTitleBar;
    @BindView(R.id.mobileLayout)
    RelativeLayout mMobileLayout; // 选择手机号layout
    @BindView(R.id.tv_mobile_name)
    TextView mMobileTV; // 选择手机号tv
    @BindView(R.id.courseLayout)
    RelativeLayout mCourseLayout; // 选择课程layout
    @BindView(R.id.tv_course_content)
    TextView mCourseTV; // 选择课程tv
    @BindView(R.id.timeLayout)
    RelativeLayout mTimeLayout; // 选择时间layout
    @BindView(R.id.tv_time_content)
    TextView mTimeTV; // 选择时间tv
    @BindView(R.id.addrLayout)
    RelativeLayout mAddrLayout; // 选择上课地点layout
    @BindView(R.id.tv_addr_content)
    TextView mAddrTV; // 选择上课地点tv
    @BindView(R.id.review_course_tv)
    TextView mReviewCourseTV; // 回显课程tv
    @BindView(R.id.review_time_tv)
    TextView mReviewTimeTV; // 回显时间tv
    @BindView(R.id.review_addr_tv)
    TextView mReviewAddrTV; // 回显地点tv
    @BindView(R.id.remind_evaluation_recyclerview)
    RecyclerView mRemindRV; // 设置提醒RecyclerView
    @BindView(R.id.confirm_btn)
    RelativeLayout mConfirmBtn; // 确定按钮

    /**
     * Read from the intent in onCreate and passed unchanged to saveSmsScheduler; stays null when
     * the extra is absent.
     */
    private CustExtendRecordVO custExtendRecord;
    /**
     * Offered on the phone choice page; replaced by defaultTelList when the intent carries no
     * list.
     */
    private ArrayList<String> careTelList; // 电话号码列表
    /**
     * Set by getSmsTypeList; while it is null or empty the course row ignores taps.
     */
    private ArrayList<String> courseList;
    /**
     * Set by the same request as courseList; while it is null or empty the address row ignores
     * taps.
     */
    private ArrayList<String> addrList;
    /**
     * An empty string means not chosen, which onConfirmBtnClick rejects. Of these, time alone gets
     * a value before the user picks anything, in init.
     */
    private String mobile = "", course = "", time = "", addr = "", remindId = "", custId = "";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_care_sms;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy rather than per resume, because the choice
        // page is a separate activity on top of this one. Its result must reach the handler while
        // this page is hidden, and registering later would miss it.
        EventBus.getDefault().register(this);
        // Any exception while reading the intent, such as a missing activity, is printed and
        // leaves the fields unset.
        try {
            custExtendRecord = (CustExtendRecordVO) getActivity().getIntent().getSerializableExtra("custextendrecordvo");
            custId = getActivity().getIntent().getStringExtra("post_cust_id");
            careTelList = getActivity().getIntent().getStringArrayListExtra("care_tel_info");
            // defaultTelList is a field initializer, so it is already built by the time onCreate
            // runs.
            if (careTelList == null) {
                careTelList = defaultTelList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void init() {
        // 取出课程跟上课地点列表
        CareApi.getSmsTypeList(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object succeedResponse) {
                UniApiResultGateway result = (UniApiResultGateway) succeedResponse;
                // Only a successful reply with data replaces the lists. A failed call leaves them
                // null, so the course and address rows stay inert.
                if (result != null && result.isSuccess()) {
                    CAModel data = (CAModel) result.getData();
                    if (data != null) {
                        courseList = data.courseList;
                        addrList = data.addressList;
                    }
                }
            }
            @Override public void onFailed(String errorMsg) { }
        });

        // Defaults the time to now in yyyy-MM-dd HH:mm:ss form, using the device time zone. The
        // time check on confirm therefore passes without the picker, and the first slot request
        // asks for this moment.
        time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        loadRemindTimes();
    }

    @Override public void prepareHeaderView() {
        // The left title button closes the host activity; the other title callbacks do nothing.
        mTitleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override public void onClickLeftCtv() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            @Override public void onClickTitleCtv() { }
            @Override public void onClickRightCtv() { }
            @Override public void onClickRightSecondaryCtv() { }
        });
    }

    @Override public void prepareContentView() { }
    @Override public void prepareFooterView() { }
    @Override protected void initEvent() { }

    // 默认电话列表
    private ArrayList<String> defaultTelList = new ArrayList<String>() {
        {
            add("13000000001");
            add("13000000002");
            add("13000000003");
        }
    };

    /**
     * Passes the phone list and the current value, which may be empty. startActivity returns no
     * result, so the choice arrives only through onEventMainThread as a MOBILE event.
     */
    @OnClick public void onMobileLayoutClick() {
        Intent childIntent = new Intent(getActivity(), FragmentShellActivity.class);
        childIntent.putExtra("target_fragment", BaseFragment.FragmentStytle.CARE_SMS_CHILD_PAGE);
        childIntent.putExtra("tip_type", TIPTYPE.MOBILE);
        childIntent.putStringArrayListExtra("string_array_choice", careTelList);
        childIntent.putExtra("result_str", mobile);
        startActivity(childIntent);
    }

    /**
     * Does nothing until getSmsTypeList has returned a non-empty course list.
     */
    @OnClick public void onCourseLayoutClick() {
        if (courseList != null && !courseList.isEmpty()) {
            Intent courseIntent = new Intent(getActivity(), FragmentShellActivity.class);
            courseIntent.putExtra("target_fragment", BaseFragment.FragmentStytle.CARE_SMS_CHILD_PAGE);
            courseIntent.putExtra("tip_type", TIPTYPE.COURSE);
            courseIntent.putStringArrayListExtra("string_array_choice", courseList);
            courseIntent.putExtra("result_str", course);
            startActivity(courseIntent);
        }
    }

    @OnClick public void onTimeLayoutClick() {
        showTimePicker();
    }

    /**
     * Same guard as the course row, using the address list.
     */
    @OnClick public void onAddrLayoutClick() {
        if (addrList != null && !addrList.isEmpty()) {
            Intent addrIntent = new Intent(getActivity(), FragmentShellActivity.class);
            addrIntent.putExtra("target_fragment", BaseFragment.FragmentStytle.CARE_SMS_CHILD_PAGE);
            addrIntent.putExtra("tip_type", TIPTYPE.ADDR);
            addrIntent.putStringArrayListExtra("string_array_choice", addrList);
            addrIntent.putExtra("result_str", addr);
            startActivity(addrIntent);
        }
    }

    /**
     * Checks phone, course, time, address, then reminders. The first gap shows its toast and
     * stops, so each tap shows at most one message.
     */
    @OnClick public void onConfirmBtnClick() {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("请选择手机号");
            return;
        }
        if (TextUtils.isEmpty(course)) {
            ToastUtil.showToast("请选择预约的课程");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.showToast("请选择预约的时间");
            return;
        }
        if (TextUtils.isEmpty(addr)) {
            ToastUtil.showToast("请选择上课地点");
            return;
        }
        // At least one reminder slot must be checked. getSelectedIds builds a new list on each
        // call, and a null adapter means the slot grid never loaded.
        boolean isRemindSet = (remindAdapter != null && remindAdapter.getSelectedIds() != null && !remindAdapter.getSelectedIds().isEmpty());
        if (!isRemindSet) {
            ToastUtil.showToast("请选择提醒设置");
            return;
        }
        try {
            // Sends every checked reminder id along with the chosen values and the customer
            // record. An unsuccessful or failed reply leaves the form filled so the user can tap
            // again.
            CareApi.saveSmsScheduler(custId, custExtendRecord, remindAdapter.getSelectedIds(), addr,
                    mobile, course, time, new BaseRequester.RequestCallback() {
                        @Override
                        public void onSuccess(Object succeedResponse) {
                            UniApiResultGateway uniApiResultGateway = (UniApiResultGateway) succeedResponse;
                            if (uniApiResultGateway != null && uniApiResultGateway.isSuccess()) {
                                // getActivity is null if the reply lands after the fragment has
                                // detached; the catch absorbs the resulting exception.
                                try {
                                    ToastUtil.showToast("下发成功");
                                    getActivity().finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread (the bus's onEventMainThread convention) because it writes to views.
     * Each type updates its stored value, the row text and, except for phone, the summary text.
     * Black text marks the row as chosen.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(CareSelectionEvent eventBusCareSelection) {
        if (eventBusCareSelection != null) {
            switch (eventBusCareSelection.getType()) {
                case MOBILE:
                    mobile = eventBusCareSelection.getValue();
                    mMobileTV.setText(mobile);
                    mMobileTV.setTextColor(Color.parseColor("#000000"));
                    break;
                case COURSE:
                    course = eventBusCareSelection.getValue();
                    mCourseTV.setText(course);
                    mReviewCourseTV.setText(course);
                    mCourseTV.setTextColor(Color.parseColor("#000000"));
                    break;
                // Unlike the picker's OK path, a TIME event updates the text but does not reload
                // reminder slots.
                case TIME:
                    time = eventBusCareSelection.getValue();
                    mTimeTV.setText(time);
                    mReviewTimeTV.setText(time);
                    mTimeTV.setTextColor(Color.parseColor("#000000"));
                    break;
                case ADDR:
                    addr = eventBusCareSelection.getValue();
                    mAddrTV.setText(addr);
                    mReviewAddrTV.setText(addr);
                    mAddrTV.setTextColor(Color.parseColor("#000000"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null until the first non-empty slot list arrives; onConfirmBtnClick treats null as no
     * reminders chosen.
     */
    private RemindAdapter remindAdapter;

    /**
     * An empty or null reply, or one that arrives after the page has closed, returns early and
     * leaves any earlier list in place. The adapter, grid and decoration are built only once, and
     * later loads swap the items in.
     */
    private void initRemindList(final ArrayList<RemindTimeListModel.Item> remindList) {
        if (remindList == null || remindList.isEmpty() || getActivity() == null) {
            return;
        }
        if (remindAdapter == null) {
            // The adapter works on these Item objects directly, so the checked flags live on them.
            // A later reload brings new objects and drops earlier checks.
            remindAdapter = new RemindAdapter(requireContext(), remindList);
            // Three columns; SpaceItemDecoration hard-codes the same span count.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
            // 7dp is shared across each row's gaps, and 22dp goes below every item.
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dip2px(7), DensityUtil.dip2px(22));
            mRemindRV.setLayoutManager(gridLayoutManager);
            mRemindRV.addItemDecoration(spaceItemDecoration);
            mRemindRV.setAdapter(remindAdapter);
            remindAdapter.setOnFilterListener(new RemindAdapter.OnFilterListener() {
                @Override
                public void onFilterSelected(int position) {
                    final RemindTimeListModel.Item item = remindList.get(position);
                    if (item != null) {
                        // Set on every tap of an enabled slot, whether the tap checked it or
                        // unchecked it.
                        remindId = String.valueOf(item.id);
                    }
                }
            });

        } else {
            remindAdapter.setItems(remindList);
            remindAdapter.notifyDataSetChanged();
        }
    }

    private void showTimePicker() {
        if (getActivity() != null) {
            // Anchored to the title bar; nothing opens when the fragment has no activity.
            final DateTimePickerPopupWindow mDateTimePickerPopupWindow = new DateTimePickerPopupWindow(getActivity(), mTitleBar);
            mDateTimePickerPopupWindow.setTitle("请选择时间");
            mDateTimePickerPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override public void onDismiss() {
                    // Runs whenever the popup is dismissed, by any path.
                    mDateTimePickerPopupWindow.allAlpha();
                }
            });
            mDateTimePickerPopupWindow.setDelegate(new DateTimePickerPopupWindow.PopupWindowDelegate() {
                @Override public void onCancelClick() { }
                // Stores the picked string, mirrors it into both time views, and reloads slots,
                // because the slot request takes the time as its input.
                @Override public void onOkClick(String value) {
                    time = value;
                    mTimeTV.setText(time);
                    mReviewTimeTV.setText(time);
                    mTimeTV.setTextColor(Color.parseColor("#000000"));
                    loadRemindTimes();
                }
            });
            mDateTimePickerPopupWindow.show();
        }
    }

    /**
     * Requests slots for the current time field. Only a successful reply with data reaches
     * initRemindList, and a failure leaves the grid as it was. If the time changes twice in quick
     * succession, whichever reply arrives last fills the grid.
     */
    private void loadRemindTimes() {
        CareApi.getRemindTimeList(time, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object succeedResponse) {
                UniApiResultGateway uniApiResultGateway = (UniApiResultGateway) succeedResponse;
                if (uniApiResultGateway != null && uniApiResultGateway.isSuccess()) {
                    RemindTimeListModel data = (RemindTimeListModel) uniApiResultGateway.getData();
                    if (data != null) {
                        initRemindList(data.dataList);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    /**
     * Splits horizontalSpacing so that every gap between neighbours in a three-column row equals
     * it, while the outer edges get none.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpacing;
        private int bottomSpacing;

        public SpaceItemDecoration(int horizontalSpacing, int bottomSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            this.bottomSpacing = bottomSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            try {
                // Uses the layout position. For example, position 4 is column 2. With
                // horizontalSpacing 21 px, columns 1, 2 and 3 get left/right offsets of 0/14, 7/7
                // and 14/0, so each inner gap is 21. Integer division trims uneven values: 20
                // gives 0/13, 6/6 and 13/0, so gaps of 19.
                int row = parent.getChildLayoutPosition(view) / 3;
                int pos = parent.getChildLayoutPosition(view) % 3;
                int spanCount = 3;
                int column = pos + 1;
                // Every item gets the bottom spacing, including those in the last row.
                outRect.bottom = bottomSpacing;
                outRect.left = (column - 1) * horizontalSpacing / spanCount;
                outRect.right = (spanCount - column) * horizontalSpacing / spanCount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
