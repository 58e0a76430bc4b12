/*
 * Shows a potential customer's details as a form inside a fragment and lets the user call the
 * phone numbers it lists. newInstance packs the tab value, customer id, customer type and detail
 * model into arguments. init reads them back and binds the layout views. It then turns the detail
 * model into two lists of field-value models, hands the first to createParseManager and asks the
 * presenter for market info. The second list keeps only the enabled options of choice fields and
 * is posted as a sticky ParseDetailDataEvent in initEvent. renderGroups separately builds
 * read-only grouped rows in groupContainer, whose phone and link clicks reuse the base fragment's
 * helpers.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.dynamicform.formjson.FormFieldValueDefaultModel;
import com.baidu.newbridge.form.view.FormUiFragment;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerDetailFormContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormSerializableData;
import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerDetailFormBaseFragment;
import com.baidu.newbridge.scrumdomain.client.customer2b.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialDetailBaseInfoModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialDetailPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialRenderFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailPotentialPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Extends the shared detail-form fragment and drives its helpers: createParseManager, addRow,
 * addHeaderText, addSpaceRow, selectPhoneNumForCall and openLink.
 */
public class CustomerPotentialInfoFragment extends CustomerDetailFormBaseFragment implements CustomerDetailFormContract.View {

    /**
     * The header and group container are public; showContent and showEmptyView4 toggle them
     * together with progressLayout and emptyView.
     */
    public LinearLayout headerLayout;
    public LinearLayout groupContainer;
    private TextView actionText;
    private TextView subtitleText;
    private LinearLayout tipLayout;
    private LinearLayout extraLayout;
    private LinearLayout progressLayout;
    private LinearLayout formLayout;
    private View emptyView;
    private View dividerView;
    /**
     * Created in init over mLayoutMain. setViewVisible relies on it, so calling that method before
     * init throws because this field is still null.
     */
    private ViewDataStatusHelper statusHelper;
    /**
     * Presenter of this instance, set by newInstance; other instances keep their own.
     */
    private CustomerDetailPotentialPresenter presenter;

    /**
     * Extension keys that renderExtFields matched to a detail group. Entries are only ever added,
     * so on this instance a matched key stays excluded from the raw-value pass of later calls.
     */
    private List<String> handledKeys = new ArrayList<>();

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * Casts its argument to the contract presenter, so passing any other type throws
     * ClassCastException.
     */
    public void showData(Object data) {
        setPresenter((CustomerDetailFormContract.Presenter) data);
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void finishView() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Stores the presenter on the new instance and packs the rest into arguments; init reads these keys
     * back, so the names must match there.
     */
    public static CustomerPotentialInfoFragment newInstance(CustomerDetailPotentialPresenter p, int tabValue, long customerId, int customerType, PotentialReceiveDetailModel model) {
        CustomerPotentialInfoFragment fragment = new CustomerPotentialInfoFragment();
        fragment.presenter = p;
        Bundle bundle = new Bundle();
        bundle.putInt("tabValue", tabValue);
        bundle.putLong("customerId", customerId);
        bundle.putInt("customerType", customerType);
        bundle.putSerializable("baseInfoData", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set from the arguments in init and passed to every phone-call request made from the form and
     * from the grouped rows.
     */
    long customerId;

    @Override
    protected void initEvent() {
        // Posts parsedFields as the event payload. Sticky delivery lets subscribers that register
        // later still receive this last event.
        EventBus.getDefault().postSticky(new ParseDetailDataEvent(parsedFields));
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        int tabValue = bundle.getInt("tabValue");
        customerId = bundle.getLong("customerId");
        // A customerType of 0 yields true and any other value yields false. False later makes
        // phone clicks on grouped rows pass 1 instead of 0.
        customerTypeFlag = bundle.getInt("customerType") == 0 ? true : false;
        PotentialReceiveDetailModel infoData = (PotentialReceiveDetailModel) bundle.getSerializable("baseInfoData");
        formLayout = mLayoutMain.findViewById(R.id.formLayout);
        headerLayout = mLayoutMain.findViewById(R.id.headerLayout);
        groupContainer = mLayoutMain.findViewById(R.id.groupContainer);
        // tipLayout, action and subtitle are looked up inside headerLayout rather than in the
        // whole layout, so they must be children of that header.
        tipLayout = headerLayout.findViewById(R.id.tipLayout);
        extraLayout = mLayoutMain.findViewById(R.id.extraLayout);
        actionText = headerLayout.findViewById(R.id.action);
        subtitleText = headerLayout.findViewById(R.id.subtitle);
        progressLayout = mLayoutMain.findViewById(R.id.progressLayout);
        dividerView = mLayoutMain.findViewById(R.id.divider);
        emptyView = mLayoutMain.findViewById(R.id.emptyView);
        // Each click on the action text requests market info again; nothing happens if no
        // presenter is held.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.loadMarketInfo();
                }
            }
        });

        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        // Fills list and parsedFields before createParseManager below, so list already holds every
        // field when it is handed over.
        renderBaseInfo(infoData.getBaseInfo(), infoData.getBaseInfo().getPotentialRenderFieldsModel());
        createParseManager(formLayout, infoData.getFormDef(), 2, list, new FormUiFragment.FormListener() {
            @Override
            public void onValuesChanged(List<String> values) {
                // Every value change is tracked as a phone-call event, even when the list is
                // empty. Dialing starts only for a non-empty list, and here it always passes type
                // 0 regardless of customerTypeFlag.
                TrackUtil.trackEvent("native_custom_2_4_ClueDetail", "prospect_detail_phone_number_call");
                if (values.size() > 0) {
                    selectPhoneNumForCall(values, customerId, 0);
                }
            }

            @Override
            public void onMessage(String message) {

            }
        }, null);
        formLayout.requestFocus();
        // The presenter may not be set, e.g. after recreation, so it is null-checked here and in the
        // click listener.
        if (presenter != null) {
            presenter.loadMarketInfo();
        }
    }

    /**
     * The body is empty, so showData leaves the presenter field unchanged; only newInstance sets
     * it.
     */
    public void setPresenter(CustomerDetailFormContract.Presenter presenter) {

    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType type) {
        statusHelper.setViewShowType(type, formLayout);
    }

    @Override
    protected void addContentView(View contentView) {
        // Content views go into formLayout, the same container that createParseManager is given in
        // init.
        formLayout.addView(contentView);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hide transition ends page timing; becoming visible logs nothing here.
        if (!isVisibleToUser) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueDetailClueInfo");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends page timing under the same page name that setUserVisibleHint uses.
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_4_ClueDetailClueInfo");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_form;
    }

    public void showEmptyView4() {
        // The catch absorbs the NullPointerException thrown if this runs before init has bound the
        // views.
        try {
            progressLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showContent() {
        // Unlike showEmptyView4 this has no guard, so it must be called after init. It also hides
        // the tip layout along with the progress and empty views.
        headerLayout.setVisibility(View.VISIBLE);
        groupContainer.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * Defaults to true until init sets it from the customerType argument. Only the phone clicks on
     * grouped rows read it.
     */
    boolean customerTypeFlag = true;

    public void renderGroups(CustomerDetailFormSerializableData formModels) {
        // A null, missing or empty group list returns before the container is cleared, so rows
        // from an earlier call stay on screen.
        if (formModels == null || formModels.getGroupModels() == null || formModels.getGroupModels().size() <= 0) {
            return;
        }
        // Clears the previous rows so that repeated calls replace them rather than append to them.
        groupContainer.removeAllViewsInLayout();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = formModels.getGroupModels();
        // A spacer precedes the first group and another follows each group, so n groups get n + 1
        // spacers.
        addSpaceRow();
        for (int i = 0; i < groupModels.size(); i++) {
            CustomerDetailFormSerializableData.GroupModel groupModel = groupModels.get(i);
            addHeaderText(groupModel.getGroupName());
            if (groupModel != null && groupModel.getRowModels() != null && groupModel.getRowModels().size() > 0) {
                for (int j = 0; j < groupModel.getRowModels().size(); j++) {
                    CustomerDetailFormOnlyreadModel.RowModel rowModel = groupModel.getRowModels().get(j);
                    // Only the last row of each group skips the divider. With three rows, rows 0
                    // and 1 get one and row 2 does not.
                    boolean isNeedDivider = !(j == groupModel.getRowModels().size() - 1);
                    addRow(rowModel, isNeedDivider, new OnRowClickListener() {
                        @Override
                        public void onPhoneClick(List<String> values) {
                            // The third argument is 0 for customer type 0 and 1 for any other
                            // type.
                            if (customerTypeFlag) {
                                selectPhoneNumForCall(values, customerId, 0);
                            } else {
                                selectPhoneNumForCall(values, customerId, 1);
                            }
                        }

                        @Override
                        public void onLinkClick(String url) {
                            openLink(url);
                        }
                    });
                }
            }
            addSpaceRow();
        }
        // Runs once, after the rows of every group have been added to groupContainer.
        alignLabelWidths(groupContainer);
    }

    /**
     * Every rendered field with all of its options; init hands this list to createParseManager.
     */
    public List<FormFieldValueDefaultModel> list = new ArrayList<>();

    /**
     * The same fields as list, but choice fields keep only their enabled options. initEvent posts
     * this list.
     */
    public List<FormFieldValueDefaultModel> parsedFields = new ArrayList<>();

    private void renderBaseInfo(PotentialDetailBaseInfoModel baseInfo, LinkedHashMap<String, List<PotentialRenderFieldsModel>> detailPresetGroups) {
        // One catch covers the whole sequence. An exception in any step stops the remaining
        // fields, while those already added stay in both lists.
        try {
            PotentialDetailPresetFieldsModel presetField = baseInfo.getPotentialDetailPresetFieldsModel();
            // Plain preset fields get one enabled entry whose save value is the same string as the
            // shown value. The call order here sets the order of entries in list and parsedFields.
            addFieldModel("company", wrapString(presetField.company), wrapBoolean(true), wrapObject(presetField.company));
            addParsedField("company", wrapString(presetField.company), wrapBoolean(true), wrapObject(presetField.company));
            // Choice fields go through renderDetailGroup, which looks the key up with a Detail
            // suffix, such as industryIdDetail.
            renderDetailGroup("industryId", baseInfo, detailPresetGroups);
            addFieldModel("mainBusiness", wrapString(presetField.mainBusiness), wrapBoolean(true), wrapObject(presetField.mainBusiness));
            addParsedField("mainBusiness", wrapString(presetField.mainBusiness), wrapBoolean(true), wrapObject(presetField.mainBusiness));
            addFieldModel("registeredCapital", wrapString(presetField.getRegisteredCapital()), wrapBoolean(true), wrapObject(presetField.getRegisteredCapital()));
            addParsedField("registeredCapital", wrapString(presetField.getRegisteredCapital()), wrapBoolean(true), wrapObject(presetField.getRegisteredCapital()));
            addFieldModel("companyLegalName", wrapString(presetField.companyLegalName), wrapBoolean(true), wrapObject(presetField.companyLegalName));
            addParsedField("companyLegalName", wrapString(presetField.companyLegalName), wrapBoolean(true), wrapObject(presetField.companyLegalName));
            renderCompanyPhone(presetField.getCompanyPhone());
            addFieldModel("companyEmail", wrapString(presetField.companyEmail), wrapBoolean(true), wrapObject(presetField.companyEmail));
            addParsedField("companyEmail", wrapString(presetField.companyEmail), wrapBoolean(true), wrapObject(presetField.companyEmail));
            addFieldModel("companyWebsite", wrapString(presetField.companyWebsite), wrapBoolean(true), wrapObject(presetField.companyWebsite));
            addParsedField("companyWebsite", wrapString(presetField.companyWebsite), wrapBoolean(true), wrapObject(presetField.companyWebsite));
            addFieldModel("potCustName", wrapString(presetField.potCustName), wrapBoolean(true), wrapObject(presetField.potCustName));
            addParsedField("potCustName", wrapString(presetField.potCustName), wrapBoolean(true), wrapObject(presetField.potCustName));
            renderDetailGroup("gender", baseInfo, detailPresetGroups);
            addFieldModel("address", wrapString(presetField.address), wrapBoolean(true), wrapObject(presetField.address));
            addParsedField("address", wrapString(presetField.address), wrapBoolean(true), wrapObject(presetField.address));
            addFieldModel("remark", wrapString(presetField.remark), wrapBoolean(true), wrapObject(presetField.remark));
            addParsedField("remark", wrapString(presetField.remark), wrapBoolean(true), wrapObject(presetField.remark));
            renderDetailGroup("groupId", baseInfo, detailPresetGroups);
            renderDetailGroup("potCustStatus", baseInfo, detailPresetGroups);
            renderDetailGroup("followUpDegree", baseInfo, detailPresetGroups);
            addFieldModel("birthday", wrapString(presetField.birthday), wrapBoolean(true), wrapObject(presetField.birthday));
            addParsedField("birthday", wrapString(presetField.birthday), wrapBoolean(true), wrapObject(presetField.birthday));
            addFieldModel("email", wrapString(presetField.email), wrapBoolean(true), wrapObject(presetField.email));
            addParsedField("email", wrapString(presetField.email), wrapBoolean(true), wrapObject(presetField.email));
            addFieldModel("wechat", wrapString(presetField.wechat), wrapBoolean(true), wrapObject(presetField.wechat));
            addParsedField("wechat", wrapString(presetField.wechat), wrapBoolean(true), wrapObject(presetField.wechat));
            addFieldModel("qq", wrapString(presetField.qq), wrapBoolean(true), wrapObject(presetField.qq));
            addParsedField("qq", wrapString(presetField.qq), wrapBoolean(true), wrapObject(presetField.qq));
            renderTelephone(presetField.getTelephone());
            renderDetailGroup("areaCode", baseInfo, detailPresetGroups);
            renderDetailGroup("potCustSource", baseInfo, detailPresetGroups);
            renderMobilePhones(presetField.getMobilePhone());
            // Extension fields come last and are matched against the same detail groups as the
            // preset choice fields.
            renderExtFields(baseInfo.getPotentialExtFieldsModel(), detailPresetGroups);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderMobilePhones(List<MobilePhoneModel> mobilePhones) {
        // A null list adds nothing, but an empty list still adds a mobilePhone field with empty
        // value lists. Null entries are skipped, which keeps the three lists aligned by index.
        if (mobilePhones == null) {
            return;
        }
        List<String> showValue = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();
        for (MobilePhoneModel phone : mobilePhones) {
            if (phone != null) {
                showValue.add(phone.number);
                // readOnly goes into the enables list unchanged.
                enables.add(phone.readOnly);
                saveValues.add(phone.id);
            }
        }
        addParsedField("mobilePhone", showValue, enables, saveValues);
        addFieldModel("mobilePhone", showValue, enables, saveValues);
    }


    private void renderTelephone(TelephoneModel telephone) {
        if (telephone == null) {
            return;
        }
        // A telephone without a number adds no field at all.
        if (telephone.number == null) {
            return;
        }
        List<String> showValue = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();
        showValue.add(telephone.number);
        enables.add(telephone.readOnly);
        saveValues.add(telephone.id);
        addParsedField("telephone", showValue, enables, saveValues);
        addFieldModel("telephone", showValue, enables, saveValues);
    }

    private void renderCompanyPhone(CompanyPhoneModel companyPhone) {
        if (companyPhone == null) {
            return;
        }
        // Same rule as renderTelephone: a company phone without a number adds no field.
        if (companyPhone.number == null) {
            return;
        }
        List<String> showValue = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();
        showValue.add(companyPhone.number);
        enables.add(companyPhone.readOnly);
        saveValues.add(companyPhone.id);
        addParsedField("companyPhone", showValue, enables, saveValues);
        addFieldModel("companyPhone", showValue, enables, saveValues);
    }

    private void renderDetailGroup(String key, PotentialDetailBaseInfoModel baseInfo, LinkedHashMap<String, List<PotentialRenderFieldsModel>> detailPresetGroups) {
        // The suffix is added only for the lookup, and addFieldModel and addParsedField strip it
        // again. For example, gender is searched as genderDetail and stored as gender.
        key = key + "Detail";
        Set<String> keys = detailPresetGroups.keySet();
        List<String> showValue = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();
        List<String> parsedShowValue = new ArrayList<>();
        List<Boolean> parsedEnables = new ArrayList<>();
        List<Object> parsedValues = new ArrayList<>();
        // Walks all keys and compares each one instead of calling get directly. A key that is
        // absent adds no field.
        for (String k : keys) {
            if (TextUtils.equals(k, key)) {
                List<PotentialRenderFieldsModel> detail = detailPresetGroups.get(k);
                for (PotentialRenderFieldsModel m : detail) {
                    // Disabled options stay in the full list but are left out of the parsed one.
                    // With option A enabled and option B disabled, list gets [A, B] and
                    // parsedFields gets [A].
                    if (m.enable) {
                        parsedShowValue.add(m.value);
                        parsedValues.add(m.key);
                        parsedEnables.add(m.enable);
                    }
                    showValue.add(m.value);
                    saveValues.add(m.key);
                    enables.add(m.enable);
                }
                addParsedField(key, parsedShowValue, parsedEnables, parsedValues);
                addFieldModel(key, showValue, enables, saveValues);
            }
        }
    }

    private void renderExtFields(LinkedHashMap<String, String> ext, LinkedHashMap<String, List<PotentialRenderFieldsModel>> detailPresetGroups) {
        // A null or empty extension map returns at once and adds nothing.
        if (ext == null || ext.size() <= 0) {
            return;
        }
        Set<String> detailPresetKeys = detailPresetGroups.keySet();
        Set<String> customExtKeys = ext.keySet();

        // Each extension key is tried against every detail group key. A match means the extension
        // value holds option keys of that group.
        for (String dpk : detailPresetKeys) {
            for (String cek : customExtKeys) {
                String customExtKey = cek;
                String customExtDetailKey = cek + "Detail";
                String customExtValue = ext.get(cek);
                // An extension key color, for example, matches the group key colorDetail.
                if (TextUtils.equals(customExtDetailKey, dpk)) {
                    handledKeys.add(customExtKey);
                    List<PotentialRenderFieldsModel> detail = detailPresetGroups.get(dpk);
                    List<String> showValue = new ArrayList<>();
                    List<Boolean> enables = new ArrayList<>();
                    List<Object> saveValues = new ArrayList<>();
                    List<String> parsedShowValue = new ArrayList<>();
                    List<Boolean> parsedEnables = new ArrayList<>();
                    List<Object> parsedValues = new ArrayList<>();
                    // Comma-separated values are resolved one by one, so the result follows the
                    // order in the value, not the order of the options. For the value 3,1 with
                    // options 1→A and 3→C both enabled, showValue is [C, A] and saveValues is [3,
                    // 1].
                    if (customExtValue.contains(",")) {
                        String[] array = customExtValue.split(",");
                        for (String value : array) {
                            for (PotentialRenderFieldsModel m : detail) {
                                // A value whose text matches no option key adds nothing to the
                                // lists.
                                if (TextUtils.equals(value, m.key)) {
                                    if (m.enable) {
                                        parsedShowValue.add(m.value);
                                        parsedValues.add(m.key);
                                        parsedEnables.add(m.enable);
                                    }
                                    showValue.add(m.value);
                                    saveValues.add(m.key);
                                    enables.add(m.enable);
                                }
                            }
                        }
                    } else {
                        // A value without a comma is compared against every option key; if it
                        // matches none, the field gets empty lists.
                        for (PotentialRenderFieldsModel m : detail) {
                            if (TextUtils.equals(customExtValue, m.key)) {
                                if (m.enable) {
                                    parsedShowValue.add(m.value);
                                    parsedValues.add(m.key);
                                    parsedEnables.add(m.enable);
                                }
                                showValue.add(m.value);
                                saveValues.add(m.key);
                                enables.add(m.enable);
                            }
                        }
                    }
                    // The field name is the plain extension key, without the Detail suffix.
                    addParsedField(customExtKey, parsedShowValue, parsedEnables, parsedValues);
                    addFieldModel(customExtKey, showValue, enables, saveValues);
                }
            }
        }

        // Extension fields without a detail group keep their raw, comma-separated values
        for (String cek : customExtKeys) {
            String customExtKey = cek;
            String customExtValue = ext.get(cek);
            // Keys not matched above keep their raw text, so the shown and saved values are the
            // same strings.
            if (!handledKeys.contains(customExtKey)) {
                List<String> userInputValueShow = new ArrayList<>();
                List<Boolean> userInputValueEnables = new ArrayList<>();
                List<Object> userInputValueSave = new ArrayList<>();

                if (customExtValue.contains(",")) {
                    // Empty pieces between commas are kept, so a,,b gives [a, , b], while
                    // String.split drops trailing empty pieces.
                    Collections.addAll(userInputValueShow, customExtValue.split(","));
                } else {
                    userInputValueShow.add(customExtValue);
                }
                userInputValueSave.addAll(userInputValueShow);
                // Only one enable flag is added, whatever the number of values. For a,b the
                // enables list is [true] against two shown values.
                userInputValueEnables.add(true);
                addParsedField(customExtKey, userInputValueShow, userInputValueEnables, userInputValueSave);
                addFieldModel(customExtKey, userInputValueShow, userInputValueEnables, userInputValueSave);
            }
        }
    }

    /**
     * Builds a one-element mutable list; a null argument yields [null], not an empty list.
     */
    private List<String> wrapString(String content) {
        ArrayList<String> list = new ArrayList<>();
        list.add(content);
        return list;
    }

    private List<Boolean> wrapBoolean(Boolean b) {
        ArrayList<Boolean> list = new ArrayList<>();
        list.add(b);
        return list;
    }

    private List<Object> wrapObject(Object b) {
        ArrayList<Object> list = new ArrayList<>();
        list.add(b);
        return list;
    }

    /**
     * replaceAll strips every occurrence of Detail from the name, so potCustStatusDetail becomes
     * potCustStatus. The result is appended to list, which createParseManager receives.
     */
    private void addFieldModel(String growthPlanName, List<String> showValue, List<Boolean> enables, List<Object> saveValues) {
        FormFieldValueDefaultModel companyTypeModel = new FormFieldValueDefaultModel();
        companyTypeModel.setFieldName(growthPlanName.contains("Detail") ? growthPlanName.replaceAll("Detail", "") : growthPlanName);
        companyTypeModel.setShowValues(showValue);
        companyTypeModel.setEnables(enables);
        companyTypeModel.setSaveValue(saveValues);
        list.add(companyTypeModel);
    }

    /**
     * Mirrors addFieldModel, with the same name stripping, but appends to parsedFields instead.
     */
    private void addParsedField(String growthPlanName, List<String> showValue, List<Boolean> enables, List<Object> saveValues) {
        FormFieldValueDefaultModel companyTypeModel = new FormFieldValueDefaultModel();
        companyTypeModel.setFieldName(growthPlanName.contains("Detail") ? growthPlanName.replaceAll("Detail", "") : growthPlanName);
        companyTypeModel.setShowValues(showValue);
        companyTypeModel.setEnables(enables);
        companyTypeModel.setSaveValue(saveValues);
        parsedFields.add(companyTypeModel);
    }
}
