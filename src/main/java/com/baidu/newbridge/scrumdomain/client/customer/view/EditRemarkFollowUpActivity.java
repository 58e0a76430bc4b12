/*
 * Edits the title and remark of one follow-up record passed in the intent as an
 * AddEditFollowModel, showing its phone number alongside. init fills the three rows from that
 * model and, only when the model is present, builds an AddFollowUpPresenter for it and starts it.
 * The title bar's right action sends the title and remark to the presenter's updateRecord and
 * copies them into the model. showLoading posts that model on the EventBus, and a
 * CustomerDetailFollowRecordRefreshEvent with code 0 closes the screen. onResume and onPause
 * report page statistics whose names depend on the customer type.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddEditFollowRecordContract;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailFollowRecordRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerFollowRecordEditEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.AddEditFollowModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.AddFollowUpPresenter;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class EditRemarkFollowUpActivity extends CustomerBaseActivity implements AddEditFollowRecordContract.View {

    private BGATitleBar mBGATitleBar;
    private LinearLayout remarkRow;
    private LinearLayout titleRow;
    private LinearLayout phoneRow;
    private EditText remarkEdit;
    private TextView titleText;
    private TextView phoneText;
    /**
     * Set only in init, and only when the intent carries a model; setPresenter does not replace
     * it.
     */
    private AddEditFollowRecordContract.Presenter presenter;
    private AddEditFollowModel followModel;
    /**
     * 0 selects the ClueEditFollowRecord page name and 1 the CustEditFollowRecord one; any other
     * value records no page statistics.
     */
    private int customerType;

    @Override
    protected void initEvent() {
        mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {

            @Override
            public void onClickLeftCtv() {
                finish();
            }

            @Override
            public void onClickRightCtv() {
                presenter.updateRecord(titleText.getText().toString(),
                        remarkEdit.getText().toString(),
                        "");
                // Copies the submitted title and remark into the model, which is the object
                // showLoading posts on the EventBus.
                followModel.setTitle(titleText.getText().toString());
                followModel.setRemark(remarkEdit.getText().toString());
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        // Missing extras default to customer type 0 and customer id 0.
        customerType = getIntent().getIntExtra("userType", 0);
        long customerId = getIntent().getLongExtra("customerId", 0);
        // Kept in a field because the save handler and showLoading use it after init returns.
        AddEditFollowModel followModel = (AddEditFollowModel) getIntent().getSerializableExtra("extras");
        this.followModel = followModel;
        mBGATitleBar = (BGATitleBar) findViewById(R.id.title_bar_view);

        titleRow = (LinearLayout) findViewById(R.id.ll_title_row);
        TextView tvLabel = titleRow.findViewById(R.id.tv_label);
        TextView hintView = titleRow.findViewById(R.id.tv_hint);
        titleText = titleRow.findViewById(R.id.tv_item_right);
        View line = titleRow.findViewById(R.id.v_line);
        tvLabel.setText("标题");
        // The title row hides both its hint and its divider, while the phone row below keeps its
        // divider.
        hintView.setVisibility(View.GONE);
        line.setVisibility(View.GONE);

        phoneRow = (LinearLayout)findViewById(R.id.ll_phone_row);
        TextView tvLabel2 = phoneRow.findViewById(R.id.tv_label);
        TextView hintView2 = phoneRow.findViewById(R.id.tv_hint);
        phoneText = phoneRow.findViewById(R.id.tv_item_right);
        View line2 = phoneRow.findViewById(R.id.v_line);
        tvLabel2.setText("电话号码");
        hintView2.setVisibility(View.GONE);
        line2.setVisibility(View.VISIBLE);

        remarkRow = (LinearLayout) findViewById(R.id.ll_remark_row);
        TextView tvLabel3 = remarkRow.findViewById(R.id.tv_label);
        TextView hintView3 = remarkRow.findViewById(R.id.tv_hint);
        remarkEdit = remarkRow.findViewById(R.id.et_item_row);
        View line3 = remarkRow.findViewById(R.id.v_line);
        tvLabel3.setText("备注");
        // The remark hint is made INVISIBLE rather than GONE, so it still takes up its space.
        hintView3.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.VISIBLE);
        remarkEdit.setHint("最多填写300字");

        // Caps the remark at 300 characters, matching the hint text.
        limitInputLength(remarkEdit, 300);

        // Without a model, no presenter is created and the three fields stay empty.
        if (followModel != null) {
            presenter = new AddFollowUpPresenter(this, CustomerDetailRepository.getInstance(),
                    customerType, customerId, followModel.getRecordId(), "",
                    true, followModel.getSubType());
            titleText.setText(followModel.getTitle());
            phoneText.setText(followModel.getPhone());
            remarkEdit.setText(followModel.getRemark());
            presenter.start();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_remark_follow_up;
    }

    @Override
    public Object getUiScreen() {
        return null;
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

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailFollowRecordRefreshEvent event) {
        // Null events and nonzero codes are ignored; only code 0 closes the screen.
        if (event != null) {
            if (event.code == 0) {
                finishView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // App type zero reports with "2b" and app type one with "2c"; within either, customer
        // types 0 and 1 use different page names, and any other combination records nothing.
        if (AccountUtils.isAppTypeZero()) {
            if (customerType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_ClueEditFollowRecord",
                        "pv", "2b");
                StatUtil.onPageStart(context, "native_custom_2_4_ClueEditFollowRecord");
            } else if (customerType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustEditFollowRecord",
                        "pv", "2b");
                StatUtil.onPageStart(context, "native_custom_2_3_CustEditFollowRecord");
            }
        } else if (AccountUtils.isAppTypeOne()) {
            if (customerType == 0) {
                TrackUtil.trackDuration("native_custom_2_4_ClueEditFollowRecord",
                        "pv", "2c");
                StatUtil.onPageStart(context, "native_custom_2_4_ClueEditFollowRecord");
            } else if (customerType == 1) {
                TrackUtil.trackDuration("native_custom_2_3_CustEditFollowRecord",
                        "pv", "2c");
                StatUtil.onPageStart(context, "native_custom_2_3_CustEditFollowRecord");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end depends only on the customer type; unlike onResume, the app type is not
        // checked here.
        if (customerType == 0) {
            StatUtil.onPageEnd(context, "native_custom_2_4_ClueEditFollowRecord");
        } else if (customerType == 1) {
            StatUtil.onPageEnd(context, "native_custom_2_3_CustEditFollowRecord");
        }
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMessage(msg);
    }

    @Override
    public void showDialog(boolean isCancel) {
        super.showDialog(null, isCancel);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    /**
     * The presenter built in init is kept, and the one passed in here is ignored.
     */
    @Override
    public void setPresenter(AddEditFollowRecordContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        // Posts the record model, with whatever title and remark it currently holds, to EventBus
        // subscribers.
        EventBus.getDefault().post(new CustomerFollowRecordEditEvent(followModel));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * The two filters run in array order. The first only shows a tip when the existing text plus
     * the incoming text would exceed the limit, and returns null so the input passes unchanged;
     * the LengthFilter then truncates. Example with the 300 limit: 295 characters are present and
     * 10 are pasted, giving 305, so the tip shows and only the first 5 pasted characters are kept.
     */
    private void limitInputLength(EditText editText, final int length) {
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                        int destLen = dest.length();
                        int sourceLen = source.length();
                        if (destLen + sourceLen > length) {
                            ToastUtil.showTip("最多只能输入" + length + "个字符");
                        }
                        return null;
                    }
                },
                new InputFilter.LengthFilter(length)});
    }
}
