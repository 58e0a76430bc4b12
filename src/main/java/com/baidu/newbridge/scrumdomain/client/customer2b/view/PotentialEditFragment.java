/*
 * Hosts the screen for editing a lead. The intent supplies a customer id and a detail model, and
 * the form definition from that model is rendered into formContainer through a
 * DynamicParseManager. The field values come from a ParseDetailDataEvent that was posted earlier
 * as a sticky event. init registers with EventBus before calling initForm, so those values are
 * already in place when the form is built. The presenter created in init drives loading and
 * submission, and it calls back into the View methods here to show pickers, dialogs, toasts and
 * status. A CustomerDetailAllRefreshEvent with code 0 closes the activity.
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
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.PotentialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.PotentialEditPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:潜客编辑数据
 */
public class PotentialEditFragment extends CustomerBaseFragment implements PotentialEditFormContract.View {
    /**
     * Assigned in init rather than through setPresenter, so it is null until init runs. The retry
     * button, every picker callback and the submit action all call into it.
     */
    private PotentialEditFormContract.Presenter presenter20;
    private FrameLayout formContainer;
    private BGATitleBar titleBar;
    private ViewDataStatusHelper statusHelper;
    private DynamicParseManager dynamicParseManager;
    private PotentialReceiveDetailModel receiveDetail;
    private ScrollView scrollView;
    /**
     * Field values for the form, set by the sticky ParseDetailDataEvent. While it is null,
     * initForm builds no form.
     */
    List<FormFieldValueDefaultModel> list;
    private CustomGoUpPopupWindow goUpPopup;
    private List<CustomerDictParaModel> dictParaList = new ArrayList<>();

    @Override
    public void setPresenter(PotentialEditFormContract.Presenter presenter) {
        bindPresenter((PotentialEditFormContract.Presenter) presenter);
    }

    public void bindPresenter(PotentialEditFormContract.Presenter presenter) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_potential_edit;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        titleBar.r("编辑线索");
        // The id falls back to -1 when the extra is absent and is passed unchanged to the
        // presenter. initForm reads the form definition from receiveDetail whenever list is set,
        // so the detail extra must be present in that case.
        long customerId = getActivity().getIntent().getLongExtra("CUSTOMER_ID", -1);
        receiveDetail =
                (PotentialReceiveDetailModel) getActivity().getIntent().getSerializableExtra("CUSTOMER_POTRNTIAL_DATA");
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        // The retry button on the error state simply calls the presenter's start again.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter20.start();

            }
        });
        // Created after statusHelper and scrollView are assigned, so setViewVisible callbacks
        // triggered from start() already have both views to work with.
        presenter20 = new PotentialEditPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);
        presenter20.start();
        initForm();

    }

    @Override
    protected void initEvent() {

    }

    /**
     * Builds the dynamic form from receiveDetail's definition and the sticky field list, then
     * enables submission. When list is null it returns right after showing the dialog, which
     * leaves dynamicParseManager null, so the submit button does nothing. Both form listener
     * callbacks are empty, so value changes and messages from the form are ignored here.
     */
    private void initForm() {
        showDialog(true);
        if (list == null) {
            return;
        }
        String formStr = receiveDetail.getFormDef();
        dynamicParseManager = createParseManager(formContainer, formStr, 0, list,
                new FormUiFragment.FormListener() {

                    @Override
                    public void onValuesChanged(List<String> onChangeList) {

                    }

                    @Override
                    public void onMessage(String msg) {

                    }

                }, null);
        setSubmitEnabled(true);
        dismissDialog();
    }


    /**
     * A sticky ParseDetailDataEvent posted before this screen opened is delivered when init
     * registers, which is before initForm reads list. A null event keeps the previous list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
    public void initData(ParseDetailDataEvent event) {
        if (event == null)
            return;
        list = event.getList();
    }


    /**
     * Only code 0 closes the screen. The event that resetForm posts carries code 0, so a reset
     * also finishes this activity once it is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page key goes to onPageStart here and to onPageEnd in onPause, so the two calls
        // bracket the time the page is visible.
        TrackUtil.trackDuration("native_custom_2_4_EditClue","pv","2b");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_EditClue");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_EditClue");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init; without it EventBus would keep delivering events
        // to this destroyed view.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(this);
    }

    @Override
    public void prepareHeaderView() {
        // States and colors are paired by index: enabled maps to black and not-enabled maps to
        // grey.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_pressed}};
        int[] colors = new int[]{Color.parseColor("#000000"), Color.parseColor("#999999"), Color.GREEN,
                Color.parseColor("#000000")};
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // titleBar is assigned only here, but init and setSubmitEnabled dereference it, so this
        // must run before either of them.
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.a(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Leaving asks for confirmation first. Only Yes finishes the activity; Cancel
                // keeps the edits.
                PotentialEditFragment.this.showTipHandleDialog("提示", "确定要放弃已经编辑的信息吗?", new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        PotentialEditFragment.this.finishView();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            // Submits only when a form exists, passes validation and serializes to a non-empty
            // JSON string. If any of these checks fails, the method returns without calling the
            // presenter.
            @Override
            public void onClickRightCtv() {
                if (dynamicParseManager == null || !dynamicParseManager.validate()) {
                    return;
                }
                String jsonString = dynamicParseManager.toJsonString();
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }
                presenter20.submitForm(true, jsonString);

            }
        });
        titleBar.a(colorStateList);
    }

    @Override
    public void prepareContentView() {
        formContainer = mLayoutMain.findViewById(R.id.form_container);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void showForm(FormManager formManager) {
        formManager.attachTo(formContainer, true);
    }

    @Override
    public void scrollToErrorView(View view) {
        // getTop is measured from the view's parent, so the scroll lands on the field when that
        // parent is the scroll content.
        scrollView.scrollTo(0, view.getTop());
    }

    @Override
    public void showCategoryPicker(String id, String title, String name, List<FormCategoryModel> categoryModels) {
        super.showCategoryPopup(title, name, categoryModels, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> choices) {
                // Collects the key and value of every choice flagged as default. With one flagged
                // choice whose key is "12", code becomes "12" and is sent to the presenter as 12L,
                // together with the joined names.
                StringBuilder code = new StringBuilder();
                StringBuilder name = new StringBuilder();
                boolean chooed = false;
                for (int index = 0; index < choices.size(); index++) {
                    FormCategoryModel choiceDto = choices.get(index);
                    if (choiceDto.isDefault()) {
                        code.append(choiceDto.getKey());
                        name.append(choiceDto.getValue());
                        chooed = true;
                    }
                }
                // If no choice is flagged, only a toast is shown and nothing reaches the
                // presenter.
                if (!chooed) {
                    showToast("请至少选择一项内容");
                } else {
                    presenter20.loadCategory(Long.valueOf(code.toString()), name.toString(), id, choices);
                    if (goUpPopup != null) {
                        goUpPopup.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void showFieldError(String id, String name) {
        // Opens a date popup. The picked date is passed as the name argument, with -1 as the id
        // and an empty choice list.
        super.showDatePopup(name, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String value) {
                presenter20.loadCategory(-1, value, id, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showDialog(boolean cancelable) {
        super.showDialog(null, cancelable);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void resetForm() {
        // Posts the code-0 refresh event with needRefresh set. onEvent in this class also receives
        // it and closes the screen.
        CustomerDetailAllRefreshEvent refreshEvent = new CustomerDetailAllRefreshEvent(0);
        refreshEvent.setNeedRefresh(true);
        EventBus.getDefault().post(refreshEvent);
    }


    @Override
    public void fillPresetFields(PotentialEditPresetFieldsModel receiveModel, Map<String, String> params, String message
    ) {
        // The preset fields are saved only if the user confirms the message; Cancel drops them.
        super.showTipHandleDialog("提示", message,
                new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        presenter20.savePresetFields(receiveModel, params);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        titleBar.iO(enable);
    }

    @Override
    public void showTwoLevelPicker(String id, String title, String name, List<TwoLevelModel> twoLevelModels) {
        showTwoLevelPopup(title, name, twoLevelModels, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long id1, String name1,
                                         List<TwoLevelModel> models) {
                // Forwards the picked first-level id and name under this field's id, with an empty
                // choice list.
                presenter20.loadCategory(id1, name1, id, new ArrayList<FormCategoryModel>());
            }

        });
    }

    @Override
    public void showTwoLevelStringPicker(String id, String title, String name, List<TwoLevelStringModel> models) {
        showTwoLevelStringPopup(title, name, models, new FormUiFragment.TwoLevelStringKeySingleChoiceListener() {
            @Override
            public void onChoiceSelected(String id1, String name1,
                                         List<TwoLevelStringModel> models) {
                // String-keyed pickers go to loadCategoryChildren instead of loadCategory, keyed
                // by the picked string id.
                presenter20.loadCategoryChildren(id1, name1, id, new ArrayList<>());
            }
        });
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        // The helper switches between the loading, error and content states, using scrollView as
        // the content view.
        statusHelper.setViewShowType(type, scrollView);
    }

}
