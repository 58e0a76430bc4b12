/*
 * A fragment screen for creating a new lead (新增线索) through a dynamically parsed form. init
 * registers with EventBus and reads an optional ContactModel from the activity intent. It turns
 * that contact's name, mobiles, telephone and email into default field values, then builds and
 * starts a PotentialCreatePresenter. The presenter drives the screen through the view contract:
 * showWarning builds the form into the container with those defaults, and the right title-bar
 * button validates the form and hands its JSON to presenter.validateField. Picker and dialog
 * callbacks send the user's choices back to the presenter. A CustomerMainPotentialRefreshEvent
 * with code 0, which showFormContent itself posts, finishes the activity, and onDestroy
 * unregisters from EventBus.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.commonkit.util.Log;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.PotentialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.dict.CustomerDictParaModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.PotentialCreatePresenter;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增线索页面
 */
public class PotentialCreateFragment extends CustomerBaseFragment implements PotentialCreateFormContract.View {

    /**
     * Assigned in prepareHeaderView, so that method must have run before init calls setTitleText
     * on it.
     */
    private BGATitleBar titleBar;
    private FrameLayout formContainer;
    /**
     * Stays null until showWarning builds the form, and the submit handler checks for that.
     */
    private DynamicParseManager formParseManager;
    private PotentialCreateFormContract.Presenter presenter;
    private ViewDataStatusHelper statusHelper;
    private ScrollView scrollView;
    private DynamicBaseParseManager.RecivierDictServiceListener dictServiceListener;
    private CustomGoUpPopupWindow popupWindow;
    /**
     * Default field values taken from the passed-in contact; it stays null when no contact was
     * supplied and is passed as-is to createParseManager.
     */
    private List<FormFieldValueDefaultModel> list;
    private List<CustomerDictParaModel> dictParaList = new ArrayList<>();


    @Override
    public void setPresenter(PotentialCreateFormContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_potential_create_layout;
    }

    @Override
    protected void init() {
        // Registration is required for onEvent to receive refresh events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);

        // The extra is optional; a null contact leaves the form without defaults.
        ContactModel customer = (ContactModel) getActivity().getIntent().getSerializableExtra("CUSTOMER_DEFAULT");
        titleBar.setTitleText("新增线索");

        prefillFromContact(customer);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        scrollView = mLayoutMain.findViewById(R.id.dynamic_form_scroll);
        // The retry button restarts the presenter; it reads the presenter field at click time, so
        // it uses the instance created below.
        statusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
        // Replaces any presenter given earlier through setPresenter, so this instance is the one
        // every later callback uses.
        presenter = new PotentialCreatePresenter(this, context,
                CustomerCreateEditRepository.getInstance(), customer);

        presenter.start();
    }

    /**
     * Builds the default-value list in a fixed order: name, mobiles, telephone, email. Fields
     * whose source value is null are skipped, so a contact with only a name yields a one-entry
     * list.
     */
    private void prefillFromContact(ContactModel contactModel) {
        if (null == contactModel) {
            return;
        }
        list = new ArrayList<>();
        addSingleValueField("potCustName", contactModel.getName());
        addMultiValueField("mobilePhone", contactModel.getMobiles());
        addSingleValueField("telephone", contactModel.getHomeNumber());
        // 添加email
        addSingleValueField("email",contactModel.getMail());


    }
    // 添加单值字段
    private void addSingleValueField( String fieldName, String value) {
        // A null value adds nothing, but an empty string still becomes a field.
        if (null != value) {
            FormFieldValueDefaultModel define = new FormFieldValueDefaultModel();
            List<Object> saveValues = new ArrayList<>();
            List<String> showNames = new ArrayList<>();
            ArrayList<Boolean> enables = new ArrayList<>();

            saveValues.add(value);
            showNames.add(value);

            define.setFieldName(fieldName);
            define.setSaveValue(saveValues);
            define.setShowValues(showNames);
            define.setEnables(enables);

            list.add(define);
        }
    }

    /**
     * Copies each string into the saved and shown lists and marks it enabled. For example, two
     * mobiles ["111", "222"] give saveValue ["111", "222"] and enables [true, true].
     */
    private void addMultiValueField( String fieldName, List<String> values) {
        // A null list adds no field, while an empty list adds a field with three empty lists.
        if (null != values) {
            FormFieldValueDefaultModel define = new FormFieldValueDefaultModel();
            List<Object> saveValues = new ArrayList<>();
            List<String> showNames = new ArrayList<>();
            List<Boolean> enables = new ArrayList<>();

            for (String number : values) {
                saveValues.add(number);
                showNames.add(number);
                enables.add(true);
            }

            define.setFieldName(fieldName);
            define.setShowValues(showNames);
            define.setSaveValue(saveValues);
            define.setEnables(enables);

            list.add(define);
        }
    }
    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {
        // ColorStateList uses the first row whose states match, so enabled title text is drawn in
        // black and disabled text in grey.
        int[][] states = {
                // 可用
                new int[]{android.R.attr.state_enabled},
                // 不可用
                new int[]{-android.R.attr.state_enabled},
                // 未选中
                new int[]{-android.R.attr.state_checked},
                // 按压
                new int[]{android.R.attr.state_pressed}
        };

        int[] colors = new int[]{
                Color.parseColor("#000000"),
                Color.parseColor("#999999"),
                Color.GREEN,
                Color.parseColor("#000000")
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);

        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Leaving asks for confirmation first; only the yes button finishes the activity,
                // and cancel keeps the user on the form.
                showTipHandleDialog("提示", "确定要放弃保存新增线索吗?", new TipHandleListener() {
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
                // Submission needs a built form that passes its own validation; if the form
                // serialises to an empty JSON string, nothing is sent.
                if (null != formParseManager && formParseManager.validate()) {
                    String json = formParseManager.toJsonString();
                    if (!TextUtils.isEmpty(json)) {
                        presenter.validateField(true, json);
                    }
                }
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

        // Applied after the delegate is set, so the enabled state toggled by setSubmitEnabled is
        // reflected in the text colour.
        titleBar.setTextColor(colorStateList);

    }

    @Override
    public void prepareContentView() {
        formContainer = mLayoutMain.findViewById(R.id.dynamic_form_container);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType viewVisibleType) {
        // Switches between the status helper's own views and the scrolling form; statusHelper is
        // created in init, so this must not be called before init.
        statusHelper.setViewShowType(viewVisibleType, scrollView);
    }


    @Override
    public void finishView() {
        getActivity().finish();
    }

    @Override
    public void showWarning(String title) {
        // Builds the dynamic form in the container, using the title and the contact defaults.
        // After that it closes the loading dialog and enables the submit button, so submitting
        // only becomes possible once the form exists.
        formParseManager = createParseManager(formContainer, title, 0, list, new FormUiFragment.FormListener() {
            @Override
            public void onValuesChanged(List<String> values) {

            }

            @Override
            public void onMessage(String message) {

            }
        }, null);
        dismissDialog();
        setSubmitEnabled(true);
    }


    @Override
    public void showToast(String message) {
        ToastUtil.showToast(message);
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
    public void setSubmitEnabled(boolean enabled) {
        // Enables or disables the right title-bar button, which is the only entry point for
        // submitting.
        titleBar.setRightCtvEnabled(enabled);
    }

    /**
     * Shows a duplicate-contact prompt. With type 1 the positive button claims the matching leads;
     * any other type only closes the dialog.
     */
    @Override
    public void showContactSelected(int type, final CustomerSimpleContactResultModel filterHit, String content) {
        if (null != getActivity()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage(content);
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            // Type 1 labels the button 认领 (claim); every other type labels it 确认 (confirm).
            builder.setPositiveButton(type == 1 ? "认领" : "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (type == 1) {
                        List<Long> potCustIdList = filterHit.getOpenFilterHit().getPotCustIdList();
                        // The matched lead ids are passed to deleteContacts before any navigation
                        // happens.
                        presenter.deleteContacts(potCustIdList);
                        // Navigation is skipped when the fragment is no longer attached, because
                        // startActivity needs a host activity.
                        if (isAdded()) {
                            // Several matches open the customer main list and keep this screen
                            // open. Exactly one match opens that customer's detail page with
                            // CUSTOMER_TYPE 0 and closes this screen. Zero matches navigate
                            // nowhere.
                            if (potCustIdList.size() > 1) {
                                Intent intent = new Intent(getActivity(), CustomerMainActivity.class);
                                startActivity(intent);
                            } else if (potCustIdList.size() == 1) {
                                Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                                intent.putExtra("CUSTOMER_TYPE", 0);
                                intent.putExtra("customerId", potCustIdList.get(0));
                                startActivity(intent);
                                if (null != getActivity()) {
                                    getActivity().finish();
                                }
                            }
                        }
                    } else {
                        Log.i("tag", "activity:" + getActivity());
                        dialog.cancel();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public void scrollToErrorView(View errorView) {
        // getTop is relative to the view's parent, and only the vertical offset is changed.
        scrollView.scrollTo(0, errorView.getTop());
    }

    @Override
    public void showCategoryPicker(final String key, String title, String contentText, List<FormCategoryModel> datas) {
        // Only entries flagged as default count as selected. Their keys are appended and parsed as
        // a Long, so one selected entry with key "12" saves id 12 with its display value.
        super.showCategoryPopup(title, contentText, datas, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> list) {
                boolean selected = false;
                StringBuilder showBuilder = new StringBuilder();
                StringBuilder valueBuilder = new StringBuilder();
                for (int index = 0; index < list.size(); index++) {
                    FormCategoryModel model = list.get(index);
                    if (model.isDefault()) {
                        selected = true;
                        valueBuilder.append(model.getKey());
                        showBuilder.append(model.getValue());
                    }
                }
                // With nothing selected the user gets a toast and the popup stays open.
                if (selected) {
                    presenter.saveCategory(Long.valueOf(valueBuilder.toString()), showBuilder.toString(), key, list);

                    if (null != popupWindow) {
                        popupWindow.dismiss();
                    }
                } else {
                    showToast("请至少选择一项内容");
                }
            }
        });
    }

    @Override
    public void showTwoLevelPicker(final String key, String title, String contentText, List<TwoLevelModel> datas) {
        super.showTwoLevelPopup(title, contentText, datas, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long secondId, String secondName, List<TwoLevelModel> firstDatas) {
                // A two-level choice saves the second-level id and name, with an empty category
                // list.
                presenter.saveCategory(secondId, secondName, key, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showDictPicker(final LinkedHashMap<String, DictList.DictModel> dictMap) {
        // The dictionaries are forwarded only when a receiving listener is set; otherwise they are
        // dropped.
        if (null != dictServiceListener) {
            dictServiceListener.onDictsReceived(dictMap);
        }
    }

    /**
     * Called after a successful save. It switches the customer main tab to index 0 and asks the
     * potential-customer list to refresh. Because this fragment also subscribes to that refresh
     * event with code 0, posting it also closes this screen.
     */
    @Override
    public void showFormContent() {
        // 切换tab
        EventBus.getDefault().post(new CustomerMianTabSelectEvent(0));
        // 刷新潜在客户列表数据
        EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
    }

    @Override
    public void showFieldError(final String key, final String content) {
        // Opens a date popup titled with the given content; the chosen date string is saved under
        // the key with id -1 and an empty category list.
        super.showDatePopup(content, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String date) {
                presenter.saveCategory(-1, date, key, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showNotice(String message) {
        ToastUtil.showToast(message);
    }

    /**
     * Delivered on the main thread, so finishView can touch the activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CustomerMainPotentialRefreshEvent event) {
        if (null != event) {
            // Only code 0 closes the screen; other codes are ignored.
            if (event.code == 0) {
                finishView();
            }
        }
    }

    @Override
    public void bindFormManager(FormManager formManager) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view tracking and the page-start stat share a page key with onPause, so each
        // visible period is recorded as one start/end pair.
        TrackUtil.track("native_custom_2_4_CreateClue", "pv", "2c");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_CreateClue");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_CreateClue");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in init, so the destroyed fragment no longer receives events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }


    /**
     * Shows the given message and waits for confirmation. Only the yes button submits the preset
     * fields and value map, while cancel leaves the form untouched.
     */
    @Override
    public void fillPresetFields(final PotentialBasePresetFieldsModel fieldsModel, final Map<String, String> valueMap, String content) {
        super.showTipHandleDialog("提示", content, new TipHandleListener() {
            @Override
            public void onYesClick() {
                presenter.submitForm(fieldsModel, valueMap);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
