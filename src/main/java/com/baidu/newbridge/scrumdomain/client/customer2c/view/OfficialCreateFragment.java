/*
 * Creates a new customer through a dynamic form. init reads an optional ContactModel from the
 * intent and turns its name, phone numbers, telephone and email into default field values. It then
 * starts OfficialCreateEducationPresenter when the current account's likeVersion is "edu", and
 * OfficialCreatePresenter otherwise. Among the view callbacks, showWarning builds the form from
 * the JSON it receives, and pickers and date popups save choices through presenter24.saveCategory.
 * The right title action validates the form and hands its JSON to validateField. fillPresetFields
 * asks for confirmation before submitForm, and showFormContent posts a code-0 refresh event that
 * onEvent answers by closing the activity.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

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
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainOfficialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.OfficialCreateEducationPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.OfficialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.OfficialCreatePresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.baidu.newbridge.view.bridgepopwindow.DateSelectorPopupWindow;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfficialCreateFragment extends CustomerBaseFragment
        implements OfficialCreateFormContract.View  {

    private FrameLayout formContainer;
    private OfficialCreateFormContract.Presenter presenter24;
    private CustomGoUpPopupWindow popupWindow;
    private BGATitleBar titleBar;
    private DynamicBaseParseManager.RecivierDictServiceListener dictServiceListener;
    private DynamicParseManager parseManager;
    /**
     * Holds the default field values built from the launching contact. It stays null when no
     * contact was passed and is handed as is to createParseManager in showWarning.
     */
    private List<FormFieldValueDefaultModel> list;
    private ViewDataStatusHelper statusHelper;
    private ScrollView scrollView;

    public void attachPresenter(Object presenter) {
        setPresenter((OfficialCreateFormContract.Presenter) presenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_dynamic_official_create_fragment;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // Pairs with the unregister in onDestroy, so the refresh event posted by showFormContent
        // can close this screen.
        EventBus.getDefault().register(this);
        ContactModel cached = (ContactModel) getActivity().getIntent().getSerializableExtra("CUSTOMER_DEFAULT");
        // titleBar is assigned in prepareHeaderView, which must have run before init.
        titleBar.r("新建客户");
        fillDefaultValues(cached);
        // setViewVisible relies on this helper, so it is created before the presenter starts and
        // can call back.
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = mLayoutMain.findViewById(R.id.scroll_view);
        // Only the exact string "edu" selects the education presenter; any other value, null
        // included, falls to OfficialCreatePresenter.
        if ("edu".equals(AccountUtil.getAccountInstance().
                getCurrentUser().getConfig().likeVersion)) {
            presenter24 = new OfficialCreateEducationPresenter(this, context,
                    CustomerCreateEditRepository.getInstance(), cached);
        } else {
            presenter24 = new OfficialCreatePresenter(this, context,
                    CustomerCreateEditRepository.getInstance(), cached);
        }
        // start runs after presenter24 and statusHelper are set, so callbacks it triggers already
        // see both.
        presenter24.start();
    }

    private void fillDefaultValues(ContactModel data) {
        // With no contact, list is left null rather than empty.
        if (data == null) return;
        list = new ArrayList<>();
        // Each field is added only when its value is non-null, so list can be non-null yet empty.
        // Models appear in the order of these calls.
        addDefaultField("custName", data.getName());
        addDefaultListField("mobilePhone", data.getMobiles());
        addDefaultField("telephone", data.getHomeNumber());
        addDefaultField("email", data.getMail());
    }

    /**
     * Builds one saved and one shown entry with an empty enables list, unlike addDefaultListField,
     * which adds true per value. For example, ("email", "x") gives saved [x], shown [x], enables
     * [].
     */
    private void addDefaultField(String key, String value) {
        if (value == null) return;
        FormFieldValueDefaultModel model = new FormFieldValueDefaultModel();
        List<Object> valuesSaved = new ArrayList<>();
        List<String> valuesShown = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        valuesSaved.add(value);
        valuesShown.add(value);
        model.setFieldName(key);
        model.setSaveValue(valuesSaved);
        model.setShowValues(valuesShown);
        model.setEnables(enables);
        list.add(model);
    }

    /**
     * Puts every string of the list into one model, each paired with enables true. ["1","2"] gives
     * saved [1,2], shown [1,2], enables [true,true]. An empty list still adds a model with three
     * empty lists. The parameter shadows the field, hence this.list below.
     */
    private void addDefaultListField(String key, List<String> list) {
        if (list == null) return;
        FormFieldValueDefaultModel model = new FormFieldValueDefaultModel();
        List<Object> valuesSaved = new ArrayList<>();
        List<String> valuesShown = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        for (String v : list) {
            valuesSaved.add(v);
            valuesShown.add(v);
            enables.add(true);
        }
        model.setFieldName(key);
        model.setSaveValue(valuesSaved);
        model.setShowValues(valuesShown);
        model.setEnables(enables);
        this.list.add(model);
    }

    public void setPresenter(OfficialCreateFormContract.Presenter presenter) {
        this.presenter24 = presenter;
    }

    @Override
    public void showFieldValue(String fieldName, TextView showView, String value) {
        // Without an attached activity the popup cannot be built, so only a toast is shown.
        if (getActivity() != null) {
            ViewUtils.hideKeyboard(mLayoutMain);
            final DateSelectorPopupWindow popupWindow =
                    new DateSelectorPopupWindow(getActivity(), mLayoutMain);
            popupWindow.setDefaultDate(value);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.allAlpha();
                }
            });
            // The chosen date is written straight into showView and is not sent to the presenter,
            // unlike the date chosen in showFieldError.
            popupWindow.setDelegate(new DateSelectorPopupWindow.PopupWindowDelegate() {
                @Override
                public void onOkClick(String date) {
                    showView.setText(date);
                }
            });
            popupWindow.show();
        } else {
            showToast("页面异常");
        }
    }

    @Override
    public void showFieldError(final String fieldName, String defaultDate) {
        super.showDatePopup(defaultDate, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String date) {
                // Dates go through the same saveCategory path as categories, with -1 as the id and
                // an empty choice list.
                presenter24.saveCategory(-1L, date, fieldName,
                        new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void prepareHeaderView() {
        titleBar = (BGATitleBar) mLayoutMain.findViewById(R.id.title);
        // The state and color arrays pair up by index, and ColorStateList uses the first row whose
        // state spec matches. So an enabled title action gets black (#000000) and a disabled one
        // grey (#999999) before the later rows are checked.
        int[][] state = new int[][] {
                new int[]{ android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{ android.R.attr.state_pressed}  // pressed
        };
        int[] color = new int[] {
                Color.parseColor("#000000"),
                Color.parseColor("#999999"),
                Color.GREEN,
                Color.parseColor("#000000")
        };
        ColorStateList colorStateList = new ColorStateList(state, color);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.a(new BGATitleBar.Delegate() {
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
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {
                // parseManager is set only once showWarning has built the form, so a tap before
                // then does nothing.
                if (parseManager == null) return;
                if (!parseManager.validate()) return;
                String data = parseManager.toJsonString();
                // An empty JSON string is not sent. The true flag is passed through unchanged to
                // the presenter's validateField.
                if (!TextUtils.isEmpty(data)) {
                    presenter24.validateField(true, data);
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
        titleBar.a(colorStateList);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        formContainer = (FrameLayout) mLayoutMain.findViewById(R.id.form_container);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.track("native_custom_2_3_CreateCust", "pv", "2c");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_3_CreateCust");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CreateCust");
    }

    @Override
    public void showCategoryPicker(final String fieldName, String title,
                                   String defaultData, List<FormCategoryModel> dataList) {
        super.showCategoryPopup(title, defaultData, dataList, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> list) {
                // Only items with isDefault set count as chosen, and their keys and values are
                // appended without a separator. One chosen item with key "7" and value "A" gives
                // saveCategory 7L and "A". The key text must parse as a long, or Long.valueOf
                // throws NumberFormatException.
                StringBuilder key = new StringBuilder();
                StringBuilder value = new StringBuilder();
                boolean isChecked = false;
                for (int i=0; i<list.size(); i++) {
                    FormCategoryModel data = list.get(i);
                    if (data.isDefault()) {
                        key.append(data.getKey());
                        value.append(data.getValue());
                        isChecked = true;
                    }
                }
                // When nothing is chosen, the toast asks for a choice and no value is saved.
                if (isChecked) {
                    presenter24.saveCategory(Long.valueOf(key.toString()), value.toString(),
                            fieldName, list);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                } else {
                    showToast("请至少选择一项内容");
                }

            }
        });
    }

    @Override
    public void scrollToErrorView(View errorView) {
        scrollView.scrollTo(0, errorView.getTop());
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewType) {
        // Delegates to the helper created in init, passing the scroll view along; calling this
        // before init would hit a null helper.
        statusHelper.setViewShowType(viewType, scrollView);
    }

    @Override
    public void fillPresetFields(final OfficialBasePresetFieldsModel presetFields,
                                 final Map<String, String> data, String tip) {
        // The form is submitted only after the user confirms the tip, with presetFields and data
        // passed to submitForm unchanged.
        super.showTipHandleDialog("提示", tip, new TipHandleListener() {
            @Override
            public void onYesClick() {
                presenter24.submitForm(presetFields, data);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void showDialog(boolean flag) {
        super.showDialog(null, flag);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void showBusinessInfo(OfficialCreateModel.BusinessModel data, String id) {

    }

    @Override
    public void showFormContent() {
        // Posts tab index 1 and a refresh event with code 0. This fragment's own onEvent receives
        // that code and finishes the activity, and other subscribers receive both events as well.
        EventBus.getDefault().post(new CustomerMianTabSelectEvent(1));
        EventBus.getDefault().post(new CustomerMainOfficialRefreshEvent(0));
    }

    @Override
    public void bindFormManager(FormManager formManager) {
        //不需要实现此方法
    }

    @Override
    public void showTwoLevelPicker(final String dictId, String title,
                                   String subTitle, List<TwoLevelModel> secData) {
        showTwoLevelPopup(title, subTitle, secData, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long firId, String firName, List<TwoLevelModel> secData) {
                // Only the first-level id and name are saved, with the dict id as field name; the
                // second-level list from the callback is not passed on.
                presenter24.saveCategory(firId, firName, dictId, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showDictPicker(LinkedHashMap<String, DictList.DictModel> dictModels) {
        // Dictionary results are dropped while no listener is set.
        if (dictServiceListener != null) {
            dictServiceListener.onDictsReceived(dictModels);
        }
    }

    @Override
    public void showWarning(String tipMsg) {
        // tipMsg is used as the form JSON, built with mode 0 (the close-deal edit screen passes 1)
        // and the contact defaults in list. After that the loading dialog closes and
        // setSubmitEnabled(true) is called.
        parseManager = createParseManager(formContainer, tipMsg, 0, list, new FormUiFragment.FormListener() {
            @Override
            public void onValuesChanged(List<String> realDatas) {

            }

            @Override
            public void onMessage(String msg) {

            }
        }, null);
        dismissDialog();
        setSubmitEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainOfficialRefreshEvent correctionFinishEvent) {
        // Only code 0 finishes the screen, and that is the code showFormContent posts.
        if (correctionFinishEvent != null
                && correctionFinishEvent.code == 0) {
            finishView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in init, so the bus holds no reference once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setSubmitEnabled(boolean flag) {
        titleBar.iO(flag);
    }

}
