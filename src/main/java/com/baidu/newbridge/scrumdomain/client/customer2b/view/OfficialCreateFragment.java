/*
 * Runs the create-customer screen as the view side of OfficialCreateFormContract. init turns an
 * optional contact from the intent into per-field default values and then starts an
 * OfficialCreatePresenter. When the presenter calls back into setDefaultValue, the form is built
 * with those defaults and submit is enabled. Submitting validates the form, serialises it to JSON
 * and hands it to the presenter. The category, two-level and date pickers return the user's
 * choices to the presenter through loadCategory or loadCategoryChildren. EventBus registration
 * lasts from init to onDestroy.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.OfficialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.OfficialCreatePresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.newbridge.view.bridgepopwindow.DateSelectorPopupWindow;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen for creating a customer. The contact passed as CUSTOMER_DEFAULT can prefill the form. The
 * presenter loads the form and then calls setDefaultValue. A successful submit ends in
 * resetForm, whose refresh event closes this screen.
 */
public class OfficialCreateFragment extends CustomerBaseFragment implements OfficialCreateFormContract.View {
    private OfficialCreateFormContract.Presenter presenter;
    private DynamicParseManager dynamicParseManager;
    private ScrollView scrollView;
    private BGATitleBar titleBar;
    private ViewDataStatusHelper viewDataStatusHelper;
    private FrameLayout formContainer;
    private CustomGoUpPopupWindow popupWindow;
    /**
     * Stays null when no contact was passed, and the form is then built without defaults.
     */
    private List<FormFieldValueDefaultModel> defaultValueModels;

    @Override
    public void setPresenter(OfficialCreateFormContract.Presenter presenter) {
        bindPresenter(presenter);
    }

    @Override
    protected void init() {
        // Registered before the presenter starts, so the refresh event posted from resetForm can
        // reach onEvent.
        EventBus.getDefault().register(this);
        // The extra may be absent; fillFromContact returns early on null.
        ContactModel contactModel = (ContactModel) getActivity().getIntent().getSerializableExtra("CUSTOMER_DEFAULT");
        fillFromContact(contactModel);
        titleBar.setTitleText("新建客户");
        viewDataStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        // The presenter is created here rather than taken from setPresenter, and this assignment
        // replaces anything bound earlier. start begins loading, which leads to setDefaultValue.
        presenter = new OfficialCreatePresenter(this, context, CustomerCreateEditRepository.getInstance(), contactModel);
        presenter.start();
    }

    private void fillFromContact(ContactModel contactModel) {
        if (contactModel == null) {
            return;
        }
        defaultValueModels = new ArrayList<>();
        // Each contact attribute becomes one default entry keyed by form field name, and null
        // attributes are skipped. mobilePhone takes all the numbers as a single multi-value entry.
        addFieldValue("custName", contactModel.getName());
        addMultiFieldValue("mobilePhone", contactModel.getMobiles());
        addFieldValue("telephone", contactModel.getHomeNumber());
        addFieldValue("email", contactModel.getMail());
    }

    /**
     * Builds a one-element entry whose saved value and shown value are the same string, and leaves
     * its enables list empty. It depends on fillFromContact having created defaultValueModels
     * first.
     */
    private void addFieldValue(String fieldName, String value) {
        if (value == null) {
            return;
        }
        FormFieldValueDefaultModel defaultModel = new FormFieldValueDefaultModel();
        List<Object> saveValues = new ArrayList<>();
        List<String> showValues = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        saveValues.add(value);
        showValues.add(value);
        defaultModel.setFieldName(fieldName);
        defaultModel.setSaveValue(saveValues);
        defaultModel.setShowValues(showValues);
        defaultModel.setEnables(enables);
        defaultValueModels.add(defaultModel);
    }

    /**
     * For mobiles [a, b] this yields saveValues [a, b], showValues [a, b] and enables [true,
     * true]. An empty list still adds an entry with three empty lists, while a null list adds
     * nothing.
     */
    private void addMultiFieldValue(String fieldName, List<String> values) {
        if (values == null) {
            return;
        }
        FormFieldValueDefaultModel defaultModel = new FormFieldValueDefaultModel();
        List<Object> saveValues = new ArrayList<>();
        List<String> showValues = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        for (String value : values) {
            saveValues.add(value);
            showValues.add(value);
            enables.add(true);
        }
        defaultModel.setFieldName(fieldName);
        defaultModel.setShowValues(showValues);
        defaultModel.setSaveValue(saveValues);
        defaultModel.setEnables(enables);
        defaultValueModels.add(defaultModel);
    }


    @Override
    public void setDefaultValue(String formUrl) {
        // The presenter calls this once the form address is known. The form is built in
        // formContainer with the contact defaults, which may be null, and dynamicParseManager
        // stays null until this point.
        dynamicParseManager = createParseManager(formContainer, formUrl, 0, defaultValueModels,
                new FormUiFragment.FormListener() {
                    @Override
                    public void onValuesChanged(List<String> fields) {

                    }

                    @Override
                    public void onMessage(String message) {

                    }
                }, null);
        // The loading dialog is closed and submit is enabled only after the form exists.
        dismissDialog();
        setSubmitEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent event) {
        // Code 0 finishes the screen, and resetForm posts exactly that after a successful save.
        if (event != null && event.code == 0) {
            finishView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {
        // ColorStateList uses the first row whose states match the view. An enabled submit button
        // therefore draws black and a disabled one draws #999999, and setSubmitEnabled switches
        // between them.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed} // pressed
        };
        int[] colors = new int[]{Color.parseColor("#000000"), Color.parseColor("#999999"), Color.GREEN, Color.parseColor("#000000")};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                showTipHandleDialog("提示", "确定要放弃保存新建客户吗?", new TipHandleListener() {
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
            public void onClickRightSecondaryCtv() {

            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // Ignores a tap that comes before setDefaultValue has built the form, and then one
                // made while any field is invalid.
                if (dynamicParseManager == null || !dynamicParseManager.validate()) {
                    return;
                }
                String formJson = dynamicParseManager.toJsonString();
                // An empty serialisation is dropped silently rather than submitted.
                if (!TextUtils.isEmpty(formJson)) {
                    presenter.submitForm(true, formJson);
                }
            }
        });
        titleBar.setRightCtvTextColor(colorStateList);
    }

    @Override
    public void prepareContentView() {
        formContainer = mLayoutMain.findViewById(R.id.form_container);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackDuration("native_custom_2_3_CreateCust", "pv", "2b");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CreateCust");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CreateCust");
    }

    @Override
    public void scrollToErrorView(View view) {
        // Scrolls vertically to the failing view's top offset, as reported by getTop.
        scrollView.scrollTo(0, view.getTop());
    }

    @Override
    public void showCategoryPicker(final String fieldKey, String title, final String betweenValue, final List<FormCategoryModel> models) {
        super.showCategoryPopup(title, betweenValue, models, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> list) {
                // Entries with isDefault set count as the selected ones, and their keys and values
                // are appended to the two builders.
                StringBuilder stringBuilderKey = new StringBuilder();
                StringBuilder stringBuilderValue = new StringBuilder();
                boolean isSelect = false;
                for (int i = 0; i < list.size(); i++) {
                    FormCategoryModel model = list.get(i);
                    if (model.isDefault()) {
                        stringBuilderKey.append(model.getKey());
                        stringBuilderValue.append(model.getValue());
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    // The key text is parsed as a long; for example, one selected entry with key
                    // "12" gives 12. The presenter then receives that key, the value text, the
                    // field key and the whole list.
                    long key = Long.valueOf(stringBuilderKey.toString());
                    presenter.loadCategory(key, stringBuilderValue.toString(), fieldKey, list);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    // With nothing selected, the popup stays open and a toast asks the user to
                    // pick at least one item.
                    showToast("请至少选择一项内容");
                }
            }
        });
    }

    @Override
    public void bindField(final String fieldKey, final TextView tv, String value) {
        // Without an activity the date popup cannot be created, so only a toast is shown.
        if (getActivity() != null) {
            ViewUtils.hideSoftInput(mLayoutMain);
            final DateSelectorPopupWindow dateSelectorPopupWindow = new DateSelectorPopupWindow(getActivity(), mLayoutMain);
            dateSelectorPopupWindow.setDefaultDate(value);
            dateSelectorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dateSelectorPopupWindow.allAlpha();
                }
            });
            dateSelectorPopupWindow.setDelegate(new DateSelectorPopupWindow.PopupWindowDelegate() {
                @Override
                public void onOkClick(String s) {
                    // The chosen date is written straight into the TextView, and the presenter is
                    // not told.
                    tv.setText(s);
                }
            });
            dateSelectorPopupWindow.show();
        } else {
            showToast("页面异常");
        }
    }

    @Override
    public void showFieldError(final String fieldKey, String validateDate) {
        super.showDatePopup(validateDate, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String date) {
                // The date reaches the presenter through loadCategory with key -1 and an empty
                // list, because no category entry is involved.
                presenter.loadCategory(-1L, date, fieldKey, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(content);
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
        // 通知主页Tab切换至客户页及下拉刷新列表
        EventBus.getDefault().post(new CustomerMianTabSelectEvent(1));
        // The tab-switch event is posted before the refresh event. This fragment's own onEvent
        // also handles the refresh and finishes the activity.
        EventBus.getDefault().post(new CustomerMainOfficialRefreshEvent(0));
    }


    public void bindPresenter(OfficialCreateFormContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_official_create_form;
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {
        // Uses the helper created in init, so this must not be called before init has run.
        viewDataStatusHelper.setViewShowType(visibleType, scrollView);
    }

    @Override
    public void fillPresetFields(final OfficialBasePresetFieldsModel presetFields, final Map<String, String> fieldValues, String message) {
        // The preset values are saved only if the user confirms the message; cancelling drops
        // them.
        super.showTipHandleDialog("提示", message, new TipHandleListener() {
            @Override
            public void onYesClick() {
                presenter.savePresetFields(presetFields, fieldValues);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        titleBar.setRightCtvEnabled(enable);
    }

    @Override
    public void showTwoLevelPicker(final String fieldKey, String title, String value, List<TwoLevelModel> data) {
        showTwoLevelPopup(title, value, data, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long firstId, String firstValue, List<TwoLevelModel> list) {
                // Only the first-level id and text are forwarded, and the list returned by the
                // popup is replaced with an empty one.
                presenter.loadCategory(firstId, firstValue, fieldKey, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showTwoLevelStringPicker(final String fieldKey, String title, String firstText, List<TwoLevelStringModel> data) {
        showTwoLevelStringPopup(title, firstText, data, new FormUiFragment.TwoLevelStringKeySingleChoiceListener() {
            @Override
            public void onChoiceSelected(String firstId, String firstValue, List<TwoLevelStringModel> list) {
                // Works like showTwoLevelPicker but with a string id, and routes the choice to
                // loadCategoryChildren instead of loadCategory.
                presenter.loadCategoryChildren(firstId, firstValue, fieldKey, new ArrayList<>());
            }
        });
    }

}
