/*
 * Edits an existing customer through a dynamic form. init reads the customer id and detail from
 * the activity intent, picks an education or standard presenter by account version and starts it,
 * then builds the form from the field list delivered by a sticky ParseDetailDataEvent. The title
 * bar's right button validates the form and hands its JSON to the presenter, which calls back
 * through the view methods to show pickers, errors and dialogs. When a
 * CustomerDetailAllRefreshEvent with code 0 arrives, including the one showFormContent posts
 * itself, the activity finishes.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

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
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.OfficialEditEducationPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.OfficialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.OfficialEditPresenter;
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
import java.util.LinkedHashMap;
import java.util.List;

public class OfficialEditFragment extends CustomerBaseFragment implements OfficialEditFormContract.View {
    private BGATitleBar titleBar;
    private FrameLayout formContainer;
    private DynamicParseManager parseManager;
    private ViewDataStatusHelper statusHelper;
    private ScrollView scrollView;
    private CustomGoUpPopupWindow categoryPopup;
    private DynamicBaseParseManager.RecivierDictServiceListener dictListener;
    /**
     * Detail passed in the intent; loadFormView builds the form from its form definition.
     */
    private OfficialReceiveDetailModel receiveDetail;
    private List<CustomerDictParaModel> dictParams = new ArrayList<>();

    /**
     * Created in init rather than in setPresenter, and read by OfficialEditSubmitListener through
     * package access.
     */
    OfficialEditFormContract.Presenter presenter;
    /**
     * Field values from the sticky ParseDetailDataEvent; while this is null, loadFormView builds
     * no form.
     */
    List<FormFieldValueDefaultModel> list;

    @Override
    public void setPresenter(OfficialEditFormContract.Presenter presenter) {
        // bindPresenter is empty, so this call leaves the presenter field unchanged.
        bindPresenter(presenter);
    }

    public void bindPresenter(OfficialEditFormContract.Presenter presenter) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_official_receive_edit;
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
        // Registering delivers any pending sticky ParseDetailDataEvent to initData at once, so
        // list can be set before loadFormView runs at the end of init; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // titleBar must already have been found by prepareHeaderView.
        titleBar.setTitleText("编辑客户");

        // -1 when the intent carries no id.
        long customerId = getActivity().getIntent().getLongExtra("CUSTOMER_ID", -1L);
        receiveDetail = (OfficialReceiveDetailModel) getActivity().getIntent().getSerializableExtra(
                "CUSTOMER_OffICIAL_DATA");

        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = mLayoutMain.findViewById(R.id.scrollview);

        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a load error, this button reruns the presenter's start.
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //如果是教育版本
        if ("edu".equals(AccountUtil.getAccountInstance().getLikeVersion())) {
            presenter = new OfficialEditEducationPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);

        } else {
            presenter = new OfficialEditPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);
        }
        presenter.start();

        loadFormView();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still received.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void initData(ParseDetailDataEvent event) {

        if (event != null) {
            list = event.getList();
        }

    }

    private void loadFormView() {
        // The loading dialog is dismissed only on the branch where list is present.
        showDialog(true);
        if (list != null) {
            String formDef = receiveDetail.getFormDef();
            // The form is built from the detail's form definition with list as its initial values;
            // both listener callbacks ignore their input.
            parseManager = createParseManager(formContainer, formDef, 0, list,
                    new FormUiFragment.FormListener() {

                        @Override
                        public void onValuesChanged(List<String> changedKeys) {

                        }

                        @Override
                        public void onMessage(String msg) {

                        }
                    }, null);
            setSubmitEnabled(true);
            dismissDialog();
        }
    }

    @Override
    public void showDictPicker(LinkedHashMap<String, DictList.DictModel> dictData) {
        // Dictionary data is forwarded only when a listener is set and is dropped otherwise.
        if (dictListener != null) {
            dictListener.onDictsReceived(dictData);
        }
    }

    @Override
    public void prepareHeaderView() {
        // ColorStateList uses the first state set that matches, so an enabled button gets black
        // text and a disabled one grey.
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
        titleBar = mLayoutMain.findViewById(R.id.titleBar);
        titleBar.setVisibility(View.VISIBLE);

        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Leaving asks for confirmation first; only Yes closes the activity.
                showTipHandleDialog("提示", "确定要放弃已经编辑的信息吗?", new TipHandleListener() {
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
            public void onClickRightCtv() {
                // The presenter receives the form only when it passes validation and serializes to
                // non-empty JSON.
                if (parseManager != null && parseManager.validate()) {
                    String str = parseManager.toJsonString();
                    if (!TextUtils.isEmpty(str)) {
                        presenter.validateField(true, str);
                    }
                }

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }
        });
        titleBar.setRightTextColor(colorStateList);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        formContainer = mLayoutMain.findViewById(R.id.form_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause, so each visible period is measured once.
        TrackUtil.trackDuration("native_custom_2_3_EditCust", "pv", "2c");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_EditCust");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_EditCust");
    }

    @Override
    public void bindFormManager(FormManager formManager) {
        formManager.attachToContainer(formContainer, true);
    }

    @Override
    public void showBusinessInfo(OfficialCreateModel.BusinessModel businessInfoModel, String field) {


    }

    @Override
    public void scrollToErrorView(View errorView) {
        // getTop is measured from the error view's parent, so the scroll lands on the field when
        // that parent is the scrolled content.
        scrollView.scrollTo(0, errorView.getTop());
    }

    @Override
    public void showCategoryPicker(final String field, String name, String key, List<FormCategoryModel> list) {
        showCategoryPopup(name, key, list, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> selectList) {
                // Collects the key and value of each item whose isDefault is true.
                StringBuilder ids = new StringBuilder();
                StringBuilder names = new StringBuilder();
                boolean hasCategory = false;

                for (int i = 0; i < selectList.size(); i++) {
                    FormCategoryModel item = selectList.get(i);
                    if (item.isDefault()) {
                        ids.append(item.getKey());
                        names.append(item.getValue());
                        hasCategory = true;
                    }
                }
                //如果选中了
                if (hasCategory) {
                    // Keys are concatenated before parsing: a single chosen item with key "12"
                    // saves id 12, and a non-numeric key makes Long.valueOf throw
                    // NumberFormatException.
                    presenter.saveCategory(Long.valueOf(ids.toString()), names.toString(), field, selectList);
                    if (categoryPopup != null) {
                        categoryPopup.dismiss();
                    }
                } else {
                    // With nothing chosen, the popup stays open and a prompt is shown.
                    showToast("请至少选择一项内容");
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        // showFormContent posts exactly this event with code 0, so this fragment, being
        // registered, closes the activity after a successful save.
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void showFieldError(final String field, String errorMsg) {
        // errorMsg is passed as the popup's first argument; a chosen date is saved for the field
        // with id -1 and an empty category list.
        showDatePopup(errorMsg, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String dateStr) {
                presenter.saveCategory(-1L, dateStr, field, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showDialog(final boolean isClick) {
        super.showDialog(null, isClick);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showFormContent() {
        // Code 0 with needRefresh set is what onEvent here reacts to by finishing.
        CustomerDetailAllRefreshEvent event = new CustomerDetailAllRefreshEvent(0);
        event.setNeedRefresh(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // The ColorStateList from prepareHeaderView greys the button while disabled.
        titleBar.setRightCtvEnabled(enable);
    }

    @Override
    public void showTwoLevelPicker(final String field, String name, String key, List<TwoLevelModel> list) {
        showTwoLevelPopup(name, key, list, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long customerId, String customerName, List<TwoLevelModel> list) {
                // Saves the chosen item's id and name with an empty category list.
                presenter.saveCategory(customerId, customerName, field, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in init, so no events reach the fragment after its view is gone.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(this);
    }

    @Override
    public void finishView() {
        // Needs the fragment to still be attached, since getActivity is used without a null check.
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        // The status helper switches between loading, error and content states, with scrollView as
        // the content.
        statusHelper.setViewShowType(viewVisibleType, scrollView);

    }
}
