/*
 * Hosts the screen for editing a lead. It reads a customer id and a serialized lead detail from
 * the activity intent, builds a dynamic form from the detail's form definition and field values,
 * and passes user actions to a PotentialEditPresenter. The presenter calls back through the View
 * methods to show pickers, dialogs, toasts and load states. Field values arrive through a sticky
 * EventBus event that must be received before loadForm runs. A CustomerDetailAllRefreshEvent with
 * code 0 closes the screen, including the one that showFormContent posts itself.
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
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerDetailAllRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.PotentialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.PotentialEditPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PotentialEditFragment extends CustomerBaseFragment implements PotentialEditFormContract.View {

    private PotentialEditFormContract.Presenter presenter;
    private BGATitleBar titleBar;
    private FrameLayout formContainer;
    private CustomGoUpPopupWindow categoryPopup;
    private DynamicParseManager parseManager;
    private ScrollView scrollView;
    private PotentialReceiveDetailModel receiveDetail;
    /**
     * Field values for the form, filled by initData from the sticky event; loadForm builds nothing
     * while this is null.
     */
    List<FormFieldValueDefaultModel> list;
    /**
     * Receiver for dictionary data; showDictPicker forwards to it only when it is non-null.
     */
    private DynamicBaseParseManager.RecivierDictServiceListener dictServiceListener;
    private List<CustomerDictParaModel> dictParams = new ArrayList<>();
    private ViewDataStatusHelper statusHelper;

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setPresenter(PotentialEditFormContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    public void bindPresenter(PotentialEditFormContract.Presenter presenter) {

    }

    @Override
    protected void init() {
        // Registering before loadForm lets greenrobot EventBus deliver a stored sticky
        // ParseDetailDataEvent to initData right away, so list is already set when loadForm reads
        // it.
        EventBus.getDefault().register(this);
        titleBar.setTitleText("编辑线索");
        // Falls back to -1 when the intent carries no customer id, and that value goes straight to
        // the presenter.
        long customerId = getActivity().getIntent().getLongExtra("CUSTOMER_ID", -1);
        receiveDetail = (PotentialReceiveDetailModel) getActivity().getIntent().getSerializableExtra("CUSTOMER_POTRNTIAL_DATA");
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = mLayoutMain.findViewById(R.id.main_scrollView);
        // The error state's retry button restarts the presenter; the field is read at click time,
        // so assigning presenter a few lines below is enough.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
        presenter = new PotentialEditPresenter(this, context, CustomerCreateEditRepository.getInstance(), customerId);
        presenter.start();
        loadForm();
    }

    /**
     * Sticky, so an event posted before this fragment registered is still received.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    public void initData(ParseDetailDataEvent mModel) {
        if (mModel != null) {
            list = mModel.getList();
        }
    }

    /**
     * Shows a progress dialog, then parses the lead's form definition into formContainer, enables
     * the submit button and dismisses the dialog, but only when field values exist.
     */
    private void loadForm() {
        showDialog(true);
        if (list != null) {
            String formDef = receiveDetail.getFormDef();
            // Both listener callbacks are empty, so value changes and messages from the form are
            // ignored here.
            parseManager = createParseManager(formContainer, formDef, 0, list, new FormUiFragment.FormListener() {
                        @Override
                        public void onValuesChanged(List<String> changedKeyList) {
                        }

                        @Override
                        public void onMessage(String hideKey) {
                        }
                    }, null
            );
            setSubmitEnabled(true);
            dismissDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.potential_edit_activity;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void showDictPicker(LinkedHashMap<String, DictList.DictModel> dictData) {
        if (dictServiceListener != null) {
            dictServiceListener.onDictsReceived(dictData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerDetailAllRefreshEvent event) {
        // A code of 0 closes the activity; a null event or any other code is ignored.
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(this);
    }

    /**
     * Sets up the title bar: the left button asks before discarding edits, the right button
     * submits, and the right text color follows its enabled state.
     */
    @Override
    public void prepareHeaderView() {
        // ColorStateList uses the first matching state set, so an enabled button is black and a
        // disabled one is #999999.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed}
        };
        int[] colors = new int[]{Color.parseColor("#000000"), Color.parseColor("#999999"), Color.GREEN, Color.parseColor("#000000")};
        ColorStateList stateList = new ColorStateList(states, colors);
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                showTipHandleDialog("提示", "确定要放弃已经编辑的信息吗?", new TipHandleListener() {
                            @Override
                            public void onYesClick() {
                                finishView();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                );
            }

            @Override
            public void onClickRightCtv() {
                // Submits only when a form exists, every field validates and the serialized JSON
                // is non-empty; the JSON then goes to presenter.validateField with true.
                if (parseManager != null && parseManager.validate()) {
                    String formData = parseManager.toJsonString();
                    if (!TextUtils.isEmpty(formData)) {
                        presenter.validateField(true, formData);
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
        titleBar.setRightTextColor(stateList);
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
        // Starts duration tracking and page statistics under the same page name that onPause ends.
        TrackUtil.trackDuration("native_custom_2_4_EditClue", "pv", "2c");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_EditClue");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_EditClue");
    }

    /**
     * 滑动到错误提示位置
     */
    @Override
    public void scrollToErrorView(View view) {
        // Uses the view's top offset within its parent as the vertical scroll position.
        scrollView.scrollTo(0, view.getTop());
    }

    @Override
    public void showCategoryPicker(final String fieldKey, String title, String type, List<FormCategoryModel> categoryList) {
        super.showCategoryPopup(title, type, categoryList, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> categoryList) {
                // Collects every option marked default and appends their keys into one id and
                // their values into one name. Example: if only the option with key "12" and value
                // "A" is marked, saveCategory receives 12L and "A", and the popup is dismissed if
                // present. With nothing marked, a toast asks for at least one choice and nothing
                // is saved.
                StringBuilder id = new StringBuilder();
                StringBuilder name = new StringBuilder();
                boolean isSelect = false;
                for (int i = 0; i < categoryList.size(); i++) {
                    FormCategoryModel model = categoryList.get(i);
                    if (model.isDefault()) {
                        id.append(model.getKey());
                        name.append(model.getValue());
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    presenter.saveCategory(Long.valueOf(id.toString()), name.toString(), fieldKey, categoryList);
                    if (categoryPopup != null) {
                        categoryPopup.dismiss();
                    }
                } else {
                    showToast("请至少选择一项内容");
                }
            }
        });
    }

    @Override
    public void showFieldError(final String key, String tag) {
        // Opens a date popup on mLayoutMain; the chosen date string is saved for key with id -1
        // and an empty category list.
        super.showDatePopup(tag, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String data) {
                presenter.saveCategory(-1, data, key, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showToast(text);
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
    public void showFormContent() {
        // Posts a refresh event with code 0 and needRefresh set; because this fragment is
        // registered, its own onEvent receives it and closes the activity.
        CustomerDetailAllRefreshEvent event = new CustomerDetailAllRefreshEvent(0);
        event.setNeedRefresh(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void fillPresetFields(final PotentialEditPresetFieldsModel presetFields, final Map<String, String> fieldValues, String tipMsg) {
        // Shows the presenter's message in a confirmation dialog; only a yes submits the preset
        // fields and values, and cancel does nothing.
        super.showTipHandleDialog("提示", tipMsg,
                new TipHandleListener() {
                    @Override
                    public void onYesClick() {
                        presenter.submitForm(presetFields, fieldValues);
                    }

                    @Override
                    public void onCancel() {
                    }
                }
        );
    }

    @Override
    public void setSubmitEnabled(boolean enabled) {
        // Toggling the right button's enabled state also switches its text color through the state
        // list set in prepareHeaderView.
        titleBar.setRightEnabled(enabled);
    }

    @Override
    public void showTwoLevelPicker(final String fieldKey, String title, String selectData, List<TwoLevelModel> data) {
        showTwoLevelPopup(title, selectData, data, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long l, String id, List<TwoLevelModel> list) {
                // Saves the chosen number and string for fieldKey with an empty category list.
                presenter.saveCategory(l, id, fieldKey, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        // Delegates to the status helper, which decides for this type how scrollView and the
        // status views are shown.
        statusHelper.setViewShowType(type, scrollView);
    }

}
