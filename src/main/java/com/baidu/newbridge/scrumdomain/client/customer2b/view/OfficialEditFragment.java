/*
 * Edit-customer screen that builds a dynamic form from detail data, which comes from the launching
 * intent and a sticky ParseDetailDataEvent, and hands submission and picker choices to an
 * OfficialEditPresenter. init registers on EventBus, reads the customer id and detail model from
 * the intent, starts the presenter and then builds the form. initData must have stored the field
 * list by then, or no form is built. The title bar's right button validates and serializes the
 * form for presenter.submitForm, and picker callbacks send chosen values back through
 * presenter.loadCategory or loadCategoryChildren. A CustomerDetailAllRefreshEvent with code 0,
 * including the one resetForm posts, closes the activity.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.OfficialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.OfficialEditPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class OfficialEditFragment extends CustomerBaseFragment implements OfficialEditFormContract.View {
    private BGATitleBar titleBar;
    private ScrollView scrollView;
    private ViewDataStatusHelper viewStatusHelper;
    private FrameLayout formContainer;
    /**
     * Package-visible so PresetFieldsTipListener can reach it; it is only created in init, so it
     * is null before init runs.
     */
    OfficialEditFormContract.Presenter presenter;
    /**
     * Set only when initDynamicForm finds a field list; the submit button does nothing while it is
     * null.
     */
    private DynamicParseManager formParseManager;
    private CustomGoUpPopupWindow goUpPopupWindow;
    private OfficialReceiveDetailModel receiveDetail;
    /**
     * Field defaults taken from the sticky ParseDetailDataEvent; stays null if none arrived before
     * initDynamicForm reads it.
     */
    List<FormFieldValueDefaultModel> list;

    @Override
    public int getLayoutId() {
        return R.layout.official_edit_form_fragment;
    }

    public void attachPresenter(Object presenter) {
        setPresenter((OfficialEditFormContract.Presenter) presenter);
    }


    public void setPresenter(OfficialEditFormContract.Presenter presenter) {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // Registering before initDynamicForm lets a sticky ParseDetailDataEvent that is delivered
        // on registration fill list first.
        EventBus.getDefault().register(this);
        titleBar.setTitleText("编辑客户");
        // -1 is the fallback when the intent carries no customer id.
        long customerId = getActivity().getIntent().getLongExtra("CUSTOMER_ID", -1);
        receiveDetail = (OfficialReceiveDetailModel) getActivity().getIntent().getSerializableExtra("CUSTOMER_OffICIAL_DATA");
        viewStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = (ScrollView)mLayoutMain.findViewById(R.id.scrollView);
        // Retry from the error state reruns presenter.start, which is assigned just below in this
        // same method.
        viewStatusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        presenter = new OfficialEditPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);
        presenter.start();

        initDynamicForm();

    }

    /**
     * 解析数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void initData(ParseDetailDataEvent event){
        // A null event leaves any earlier list in place.
        if (event != null) {
            list = event.getList();
        }
    }

    /**
     * 初始化表单
     */
    private void initDynamicForm() {
        // The loading dialog is dismissed only inside the branch below, after the form has been
        // built.
        showDialog(true);
        if (list != null) {
            String formDef = receiveDetail.getFormDef();
            // Builds the form into formContainer from the detail's form definition plus the stored
            // defaults; both listener callbacks ignore their input.
            formParseManager = createParseManager(
                    formContainer, formDef, 0, list, new FormUiFragment.FormListener() {

                        @Override
                        public void onMessage(String message) {

                        }

                        @Override
                        public void onValuesChanged(List<String> list) {

                        }
                    }, null);
            // Enables the title bar's right button once there is a form to submit.
            setSubmitEnabled(true);
            dismissDialog();
        }
    }


    @Override
    public void prepareHeaderView() {
        // ColorStateList picks the first row whose states match the view, so the right text is
        // black while enabled and #999999 after setSubmitEnabled(false) disables it.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        int[] colors = new int[]{
                Color.parseColor("#000000"),
                Color.parseColor("#999999"),
                Color.GREEN,
                Color.parseColor("#000000")
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleBar = (BGATitleBar)mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Leaving asks for confirmation first; only the yes answer closes the activity,
                // and cancel keeps the edits.
                showTipHandleDialog("提示", "确定要放弃已经编辑的信息吗?",
                        new CustomerBaseFragment.TipHandleListener() {

                            @Override
                            public void onYesClick() {
                                finishView();
                            }

                            @Override
                            public void onCancel() {

                            }

                        });
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // Each guard aborts without a message: no form built yet, a field failing
                // validation, or empty serialized JSON.
                if (formParseManager == null){
                    return;
                }
                if (!formParseManager.validate()){
                    return;
                }
                String jsonString = formParseManager.toJsonString();
                if (TextUtils.isEmpty(jsonString)){
                    return;
                }
                // Every submission from this button passes true as the first argument.
                presenter.submitForm(true, jsonString);
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
        titleBar.setRightTextColor(colorStateList);
    }

    @Override
    public void prepareContentView() {
        formContainer = (FrameLayout)mLayoutMain.findViewById(R.id.form_container);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // B端 - 编辑
        TrackUtil.track("native_custom_2_3_EditCust", "pv", "2b");
        // Page start and end stats use the same key, so onPause closes the span opened here.
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_EditCust");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_EditCust");
    }

    @Override
    public void showForm(FormManager formManager) {
        formManager.attachTo(formContainer, true);
    }

    @Override
    public void scrollToErrorView(final View errorView) {
        // The vertical offset is errorView.getTop(), its position inside its parent, and
        // horizontal scroll is kept at 0.
        scrollView.scrollTo(0, errorView.getTop());
    }

    @Override
    public void showCategoryPicker(final String key, String title, String des, List<FormCategoryModel> list) {
        super.showCategoryPopup(title, des, list, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> list) {
                // Gathers key and value of the items flagged default; for example, one flagged
                // item with key "12" and value "Retail" leads to loadCategory(12L, "Retail", key,
                // list).
                StringBuilder keyBuilder = new StringBuilder();
                StringBuilder valueBuilder = new StringBuilder();
                boolean isDefault = false;
                for (int i = 0; i < list.size(); i++) {
                    FormCategoryModel formCategoryModel = list.get(i);
                    if (formCategoryModel.isDefault()) {
                        isDefault = true;
                        keyBuilder.append(formCategoryModel.getKey());
                        valueBuilder.append(formCategoryModel.getValue());
                    }
                }
                // With no flagged item, a toast asks for a choice and the popup stays open.
                // Otherwise the collected key text must be numeric, because Long.valueOf throws
                // NumberFormatException.
                if (isDefault) {
                    presenter.loadCategory(Long.valueOf(keyBuilder.toString()), valueBuilder.toString(), key, list);
                    // goUpPopupWindow may be unset, hence the null check before dismissing.
                    if (goUpPopupWindow != null) {
                        goUpPopupWindow.dismiss();
                    }
                } else {
                    showToast("请至少选择一项内容");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        // Only code 0 closes the screen; other codes and null events are ignored.
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void showFieldError(final String fieldKey, String errorMsg) {
        // The error message becomes the date popup's prompt. The chosen date string is sent as the
        // field's value, with -1 as the key and an empty option list.
        super.showDatePopup(errorMsg, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String s) {
                presenter.loadCategory(-1, s, fieldKey, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showDialog(boolean show) {
        super.showDialog(null, show);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void resetForm() {
        // Code 0 with needRefresh set makes every subscriber refresh, and onEvent here finishes
        // this screen.
        CustomerDetailAllRefreshEvent customerDetailAllRefreshEvent = new CustomerDetailAllRefreshEvent(0);
        customerDetailAllRefreshEvent.setNeedRefresh(true);
        EventBus.getDefault().post(customerDetailAllRefreshEvent);
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Drives the enabled and disabled colors set up in prepareHeaderView.
        titleBar.setRightCtvEnabled(enabled);
    }

    @Override
    public void showTwoLevelPicker(final String key, String title, String desc, List<TwoLevelModel> list) {
        super.showTwoLevelPopup(title, desc, list, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long currentKey, String currentValue, List<TwoLevelModel> list) {
                // Only the chosen key and value are forwarded; the picker's list is replaced by an
                // empty one.
                presenter.loadCategory(currentKey, currentValue, key, new ArrayList<FormCategoryModel>());
            }

        });
    }

    @Override
    public void showTwoLevelStringPicker(final String key, String title, String desc, List<TwoLevelStringModel> list){
        super.showTwoLevelStringPopup(title, desc, list, new FormUiFragment.TwoLevelStringKeySingleChoiceListener() {

            @Override
            public void onChoiceSelected(String currentKey, String currentValue, List<TwoLevelStringModel> list) {
                // String keys go to loadCategoryChildren rather than loadCategory, again with an
                // empty option list.
                presenter.loadCategoryChildren(currentKey, currentValue, key, new ArrayList<>());
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in init, so events stop reaching a destroyed view.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(this);

    }

    @Override
    public void finishView() {
        // Closes the whole host activity, not only this fragment.
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visible) {
        // The helper switches between scrollView and its own status views according to visible.
        viewStatusHelper.setViewShowType(visible, scrollView);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
