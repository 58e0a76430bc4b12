/*
 * Runs the screen for creating a new potential customer. init reads an optional ContactModel from
 * the launching intent, turns it into form defaults, then builds and starts the presenter. The
 * presenter calls back setDefaultValue with form JSON, which builds the dynamic form inside
 * formContainer and enables the title bar's submit button. Submitting validates the form and sends
 * its JSON to the presenter, and the picker methods pass the user's choices back through the
 * presenter's loadCategory or loadCategoryChildren. When resetForm posts a
 * CustomerMainPotentialRefreshEvent with code 0, this fragment receives it too and closes its
 * activity.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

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
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.dynamicform.parse.DynamicParseManager;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMainPotentialRefreshEvent;
import com.baidu.newbridge.scrumdomain.client.customer.event.CustomerMianTabSelectEvent;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.PotentialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.PotentialCreatePresenter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 潜客新建表单fragment
 */
public class PotentialCreateFragment extends CustomerBaseFragment implements PotentialCreateFormContract.View {

    private BGATitleBar titleBar;
    private FrameLayout formContainer;
    /**
     * init assigns a new PotentialCreatePresenter here, replacing any presenter handed in earlier
     * through setPresenter or attachPresenter.
     */
    private PotentialCreateFormContract.Presenter presenter;
    private ScrollView contentScrollView;//滚动view
    private CustomGoUpPopupWindow claimPopupWindow;
    /**
     * Stays null until setDefaultValue runs, so a submit tap made before the form has loaded does
     * nothing.
     */
    private DynamicParseManager dynamicParseManager;
    /**
     * Stays null when the intent carried no ContactModel, and is passed to createParseManager as
     * it is.
     */
    private List<FormFieldValueDefaultModel> defaultValues;
    private ViewDataStatusHelper viewStatusHelper;

    /**
     * Casts without checking, so an object that does not implement the presenter contract throws
     * ClassCastException.
     */
    public void attachPresenter(Object presenter) {
        setPresenter((PotentialCreateFormContract.Presenter) presenter);
    }

    @Override
    protected void init() {
        // Registration is undone in onDestroy, and it lets onEvent receive the refresh event that
        // resetForm posts.
        EventBus.getDefault().register(this);

        Intent intent = getActivity().getIntent();
        // The extra is optional; if it is absent, contactModel is null and fillDefaultFields adds
        // no defaults.
        ContactModel contactModel = (ContactModel) intent.getSerializableExtra("CUSTOMER_DEFAULT");
        fillDefaultFields(contactModel);

        titleBar.setTitleText("新建潜客");

        viewStatusHelper = new ViewDataStatusHelper(mLayoutMain);
        contentScrollView = mLayoutMain.findViewById(R.id.form_scroll);
        // The error state's retry button reruns presenter.start, repeating the same load that init
        // starts.
        viewStatusHelper.setOnErrorBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.start();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Created after fillDefaultFields, and it gets the same contactModel, so both the form
        // defaults and the presenter see the prefilled contact.
        presenter = new PotentialCreatePresenter(this, context, CustomerCreateEditRepository.getInstance(), contactModel);
        presenter.start();
    }

    /**
     * 预填充，表单默认值
     */
    private void fillDefaultFields(ContactModel contactModel) {
        // With no contact, defaultValues is never created and stays null.
        if (contactModel == null) {
            return;
        }

        // Up to four entries are added, in the order name, mobiles, home number, mail; any null
        // source value is skipped.
        defaultValues = new ArrayList<>();
        addStringDefault("potCustName", contactModel.getName());
        addListDefault("mobilePhone", contactModel.getMobiles());
        addStringDefault("telephone", contactModel.getHomeNumber());
        addStringDefault("email", contactModel.getMail());
    }

    private void addStringDefault(String fieldName, String fieldValue) {
        if (fieldValue == null) {
            return;
        }
        FormFieldValueDefaultModel model = new FormFieldValueDefaultModel();
        List<Object> key = new ArrayList<>();
        List<String> value = new ArrayList<>();
        List<Boolean> enable = new ArrayList<>();
        key.add(fieldValue);
        value.add(fieldValue);
        model.setFieldName(fieldName);
        model.setSaveValue(key);
        model.setShowValues(value);
        model.setEnables(enable);
        defaultValues.add(model);
    }

    /**
     * Builds a multi-valued default using three parallel lists, one slot per value. Two mobiles
     * give two keys, two shown values and enables [true, true]. An empty list still adds a model
     * whose lists are all empty.
     */
    private void addListDefault(String fieldName, List<String> fieldValues) {
        if (fieldValues == null) {
            return;
        }

        FormFieldValueDefaultModel model = new FormFieldValueDefaultModel();
        List<Object> key = new ArrayList<>();
        List<String> value = new ArrayList<>();
        List<Boolean> enable = new ArrayList<>();

        for (String val : fieldValues) {
            key.add(val);
            value.add(val);
            enable.add(true);
        }

        model.setFieldName(fieldName);
        model.setShowValues(value);
        model.setSaveValue(key);
        model.setEnables(enable);
        defaultValues.add(model);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page id as onPageEnd in onPause, so start and end of the page visit are
        // paired.
        TrackUtil.track("native_custom_2_4_CreateClue", "pv", "2b");
        StatUtil.onPageStart(NewBridgeApplication.context, "native_custom_2_4_CreateClue");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_CreateClue");
    }

    /**
     * 填充表单默认值
     */
    @Override
    public void setDefaultValue(String json) {
        // Needs formContainer from prepareContentView. Both listener callbacks are empty, so
        // messages and value changes from the form are not handled here.
        dynamicParseManager = createParseManager(formContainer, json, 0, defaultValues, new FormUiFragment.FormListener() {
            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onValuesChanged(List<String> values) {
            }
        }, null);

        // The load is done at this point, so the progress dialog closes and submit becomes
        // possible.
        dismissDialog();
        setSubmitEnabled(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CustomerMainPotentialRefreshEvent event) {
        // Only code 0 closes the screen; resetForm posts exactly this code after a successful
        // create, and any other code is ignored.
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
    public void prepareHeaderView() {
        // ColorStateList takes the first state set that matches. An enabled button's text is black
        // and a disabled one's is gray, which shows the state set by setSubmitEnabled.
        int[][] colors = new int[][]{
                new int[]{android.R.attr.state_enabled},// enabled
                new int[]{-android.R.attr.state_enabled},// disabled
                new int[]{-android.R.attr.state_checked},// unchecked
                new int[]{android.R.attr.state_pressed}// pressed

        };
        // Colors line up by index with the state sets above.
        int[] colorChoices = new int[]{
                Color.parseColor("#000000"),
                Color.parseColor("#999999"),
                Color.GREEN,
                Color.parseColor("#000000")
        };
        ColorStateList colorList = new ColorStateList(colors, colorChoices);
        titleBar = mLayoutMain.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                // Asks the user to confirm before discarding the form; cancel keeps the user on
                // the screen.
                showTipHandleDialog("提示", "确定要放弃保存新建潜客吗?", new TipHandleListener() {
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
                // Submits only when the form exists and passes validation. An empty JSON result is
                // dropped without any message.
                if (dynamicParseManager != null && dynamicParseManager.validate()) {
                    String jsonResult = dynamicParseManager.toJsonString();
                    if (!TextUtils.isEmpty(jsonResult)) {
                        presenter.submitForm(true, jsonResult);
                    }
                }
            }
        });
        titleBar.setRightTextColor(colorList);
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
        // Attaches a form supplied by the presenter to the same container that setDefaultValue
        // fills.
        formManager.attachTo(formContainer, true);
    }

    /**
     * 滑动到表单指定view
     */
    @Override
    public void scrollToErrorView(View errorView) {
        // getTop is measured from the view's parent, so the scroll lands correctly only when
        // errorView sits directly inside the scrolled content. The horizontal position stays at 0.
        contentScrollView.scrollTo(0, errorView.getTop());
    }

    /**
     * 显示分类单选弹框
     */
    @Override
    public void showCategoryPicker(final String fieldName, String title, String desc,
                                   List<FormCategoryModel> list) {
        super.showCategoryPopup(title, desc, list, new FormUiFragment.SingleChoiceListener() {
            @Override
            public void onChoiceSelected(List<FormCategoryModel> selectedList) {
                // Only categories flagged isDefault add their key and value. The joined key is
                // later parsed with Long.valueOf, so keys must be numeric; one selected key "12"
                // becomes 12L.
                StringBuilder sbKey = new StringBuilder();
                StringBuilder sbValue = new StringBuilder();
                boolean isHaveDefault = false;
                for (int i = 0; i < selectedList.size(); i++) {
                    FormCategoryModel category = selectedList.get(i);
                    if (category.isDefault()) {
                        sbKey.append(category.getKey());
                        sbValue.append(category.getValue());
                        isHaveDefault = true;
                    }
                }
                if (isHaveDefault) {
                    presenter.loadCategory(Long.valueOf(sbKey.toString()), sbValue.toString(), fieldName,
                            selectedList);
                    if (claimPopupWindow != null) {
                        claimPopupWindow.dismiss();
                    }
                } else {
                    // When nothing is flagged, the popup stays open and the user sees a toast
                    // asking them to choose at least one item.
                    showToast("请至少选择一项内容");
                }
            }
        });
    }

    /**
     * 显示日期选择
     */
    @Override
    public void showFieldError(final String fieldName, String message) {
        // Despite its name, this opens a date popup that uses message as its text. The chosen date
        // goes to loadCategory with id -1 and an empty category list.
        super.showDatePopup(message, mLayoutMain, new FormUiProtocol.UpdateDateCallBack() {
            @Override
            public void onDateSelected(String date) {
                presenter.loadCategory(-1, date, fieldName, new ArrayList<FormCategoryModel>());
            }
        });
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
    public void resetForm() {
        // Selects tab 0 and broadcasts a refresh with code 0. This fragment's own onEvent also
        // gets that refresh and finishes the activity.
        EventBus.getDefault().post(new CustomerMianTabSelectEvent(0));
        EventBus.getDefault().post(new CustomerMainPotentialRefreshEvent(0));
    }

    @Override
    public void fillPresetFields(final PotentialBasePresetFieldsModel basePresetFieldsModel,
                                 final Map<String, String> extPresetUserData,
                                 String message) {
        // The preset fields are saved only when the user confirms; cancel does nothing.
        super.showTipHandleDialog("提示", message, new TipHandleListener() {
            @Override
            public void onYesClick() {
                presenter.savePresetFields(basePresetFieldsModel, extPresetUserData);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void showContactResult(final int type,
                                  final CustomerSimpleContactResultModel resultModel,
                                  String message) {
        // If the fragment is not attached, no dialog is shown.
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示");

        normalDialog.setMessage(message);
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // type 1: 认领已存在的潜客
        normalDialog.setPositiveButton(type == 1 ? "认领" : "确认",
                new DialogInterface.OnClickListener() {
                    // For type 1 the positive button claims the matched potential customers. For
                    // any other type it only closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        if (type == 1) {
                            // The ids come from the open-filter hit of the contact check and are
                            // used in a raw List.
                            final List potCustIds = resultModel.getOpenFilterHit().getPotCustIdList();
                            presenter.claimPotentials(potCustIds, new ClaimPotential() {
                                @Override
                                public void onSuccess() {
                                    // The claim result can arrive after the fragment has been
                                    // detached; returning here avoids starting activities from a
                                    // detached fragment.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    // More than one claimed id opens the customer list. Exactly
                                    // one opens its detail page and finishes this activity. Zero
                                    // ids do nothing.
                                    if (potCustIds.size() > 1) {
                                        Intent intent = new Intent(getActivity(),
                                                CustomerMainActivity.class);
                                        startActivity(intent);
                                    } else if (potCustIds.size() == 1) {
                                        Intent intent = new Intent(getActivity(),
                                                CustomerDetailActivity.class);
                                        intent.putExtra("CUSTOMER_TYPE", 0);
                                        intent.putExtra("customerId", (Serializable) potCustIds.get(0));
                                        startActivity(intent);

                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }

                                    }
                                }
                            });
                        } else {
                            // For the non-claim case, the current activity is logged and the
                            // dialog is closed.
                            Log.i("tag", "activity:" + getActivity());
                            dialog.cancel();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        normalDialog.create().show();

    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // With the color list set in prepareHeaderView, disabling the button also turns its text
        // gray.
        titleBar.setRightEnabled(enable);
    }

    @Override
    public void showTwoLevelPicker(final String fieldName, String title, String desc,
                                   List<TwoLevelModel> list) {
        super.showTwoLevelPopup(title, desc, list, new FormUiFragment.TwoLevelSingleChoiceListener() {
            @Override
            public void onChoiceSelected(long id, String firstCategory, List<TwoLevelModel> selectedList) {
                // Sends the chosen id and first-level name to the presenter, with an empty
                // category list.
                presenter.loadCategory(id, firstCategory, fieldName, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public void showTwoLevelStringPicker(final String fieldName, String title, String desc,
                                         List<TwoLevelStringModel> list) {
        super.showTwoLevelStringPopup(title, desc, list, new FormUiFragment.TwoLevelStringKeySingleChoiceListener() {
            @Override
            public void onChoiceSelected(String key, String value, List<TwoLevelStringModel> selectedList) {
                // String keys go through loadCategoryChildren instead of loadCategory.
                presenter.loadCategoryChildren(key, value, fieldName, new ArrayList<FormCategoryModel>());
            }
        });
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void setPlaceholder(String placeholder) {
        // The placeholder text is shown as a toast rather than placed in a field.
        ToastUtil.showToast(placeholder);
    }

    public void setPresenter(PotentialCreateFormContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_potential_create;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void finishView() {
        // Finishes the whole hosting activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        // The helper switches between status views and contentScrollView as the content.
        viewStatusHelper.setViewShowType(type, contentScrollView);
    }


    /**
     * Passed to presenter.claimPotentials. onSuccess runs after the claim succeeds and chooses
     * which screen to open next.
     */
    public interface ClaimPotential {
        void onSuccess();
    }

}
