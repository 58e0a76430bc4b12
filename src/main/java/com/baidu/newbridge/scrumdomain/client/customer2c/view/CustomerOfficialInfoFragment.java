/*
 * Shows a customer's official detail record as a read-only form and posts a parallel list of field
 * values to other subscribers. newInstance stores the presenter in a field and packs the tab
 * value, customer id, customer type and serialized detail model into the arguments. init reads
 * these back, finds the views, and turns preset fields, option groups and extension fields into
 * two lists. It then hands the display list to createParseManager and asks the presenter for
 * market information. renderFormData draws grouped read-only rows, and phone taps there and in the
 * form go to selectPhoneNumForCall.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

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
import com.baidu.newbridge.scrumdomain.client.customer2c.event.ParseDetailDataEvent;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialDetailBaseInfoModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialDetailPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialRenderFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerDetailBasePresenter;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerDetailOfficialPresenter;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.view.ViewDataStatusHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the form contract's view side; several contract callbacks are left empty here, so
 * toasts and finish requests from a presenter have no visible effect.
 */
public class CustomerOfficialInfoFragment extends CustomerDetailFormBaseFragment implements CustomerDetailFormContract.View {

    /**
     * Host for the dynamic form built in init; addContentView and setViewVisible both act on this
     * container.
     */
    private LinearLayout formContainer;
    private ViewDataStatusHelper statusHelper;
    public LinearLayout contentLayout;
    public LinearLayout groupContainer;
    private LinearLayout loadingLayout;
    private LinearLayout bottomLayout;
    private TextView actionText;
    private TextView hintText;
    private View emptyView;
    /**
     * The presenter passed to the newInstance call that created this instance; clicks and loads
     * in this instance go to it.
     */
    private CustomerDetailOfficialPresenter presenter22;
    /**
     * Display fields for the dynamic form. Option groups here keep every option with its enable
     * flag, not only the enabled ones.
     */
    private List<FormFieldValueDefaultModel> list = new ArrayList<>();
    /**
     * Same fields as list but, for option groups, holding only enabled options; this is the list
     * posted in ParseDetailDataEvent.
     */
    public List<FormFieldValueDefaultModel> parsedFields = new ArrayList<>();
    /**
     * Extension keys already matched to an option group in addExtFields' first pass, so the second
     * pass does not add them again as raw text.
     */
    private List<String> expandedKeys = new ArrayList<>();
    private LinearLayout extraLayout;
    long customerId;
    /**
     * True only when the customerType argument is 0; it picks the call mode used by row phone
     * clicks in renderFormData.
     */
    boolean isPersonalType = true;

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

    @Override
    public int getLayoutId() {
        return R.layout.customer_2c_form_bottom_layout;
    }

    public void setPresenter(CustomerDetailFormContract.Presenter presenter) {
    }

    public void showData(Object data) {
        CustomerDetailFormContract.Presenter presenter = (CustomerDetailFormContract.Presenter) data;
        setPresenter(presenter);
    }

    /**
     * The presenter is set on the field directly rather than through the Bundle, so a fragment the
     * system re-creates from its arguments has a null presenter22; the null checks before
     * loadMarketInformation cover that case. The cast throws if a presenter of another subclass is
     * passed.
     */
    public static CustomerOfficialInfoFragment newInstance(CustomerDetailBasePresenter presenter, int type,
                                                           long customerId, int customerType, OfficialReceiveDetailModel officialReceiveDetailModel) {
        CustomerOfficialInfoFragment fragment = new CustomerOfficialInfoFragment();
        fragment.presenter22 = (CustomerDetailOfficialPresenter) presenter;
        Bundle bundle = new Bundle();
        bundle.putInt("tabValue", type);
        bundle.putLong("customerId", customerId);
        bundle.putInt("customerType", customerType);
        bundle.putSerializable("baseInfoData", officialReceiveDetailModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEvent() {
        // Posted as a sticky event so that a subscriber registering after this call still receives
        // the parsed field list.
        EventBus.getDefault().postSticky(new ParseDetailDataEvent(parsedFields));
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        int tabValue = bundle.getInt("tabValue");
        customerId = bundle.getLong("customerId");
        int customerType = bundle.getInt("customerType");
        // Any customerType other than 0 is treated as non-personal.
        isPersonalType = customerType == 0;
        OfficialReceiveDetailModel officialReceiveDetailModel = (OfficialReceiveDetailModel) bundle.getSerializable("baseInfoData");
        formContainer = mLayoutMain.findViewById(R.id.form_container);
        statusHelper = new ViewDataStatusHelper(mLayoutMain);
        contentLayout = mLayoutMain.findViewById(R.id.content_layout);
        groupContainer = mLayoutMain.findViewById(R.id.group_container);
        // bottomLayout, actionText and hintText are looked up inside contentLayout, so
        // contentLayout must be found first.
        bottomLayout = contentLayout.findViewById(R.id.bottom_layout);
        extraLayout = mLayoutMain.findViewById(R.id.extra_layout);
        actionText = contentLayout.findViewById(R.id.action_text);
        hintText = contentLayout.findViewById(R.id.hint_text);
        loadingLayout = mLayoutMain.findViewById(R.id.loading_layout);
        emptyView = mLayoutMain.findViewById(R.id.empty_view);
        // Tapping the action text asks the presenter to load market information again, the same
        // request made at the end of init.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter22) {
                    presenter22.loadMarketInformation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setViewVisible(BaseView.ViewVisibleType.DataContent);
        // The serialized detail model and its base info must be non-null here; addPresetFields
        // catches its own exceptions, but this call site dereferences them before entering it.
        addPresetFields(officialReceiveDetailModel.getBaseInfo(), officialReceiveDetailModel.getBaseInfo().getOfficialRenderFieldsModel());
        // The form is built from the field list filled by addPresetFields just above, so those
        // fields must be added before this call.
        createParseManager(formContainer, officialReceiveDetailModel.getFormDef(), 2, list, new FormUiFragment.FormListener() {
            @Override
            public void onValuesChanged(List<String> values) {
                TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_phone_number_call");
                // An empty selection only records the tracking event. A non-empty one always uses
                // call mode 1 here, while row clicks in renderFormData pick 0 or 1 by customer
                // type.
                if (values.size() > 0) {
                    selectPhoneNumForCall(values, customerId, 1);
                }
            }

            @Override
            public void onMessage(String m) {

            }
        }, null);
        formContainer.requestFocus();
        if (null != presenter22) {
            presenter22.loadMarketInformation();
        }
    }

    /**
     * Exceptions are caught and logged, so a call made before init has found the views does not
     * crash.
     */
    public void showEmptyState() {
        try {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows content and group rows but also hides the bottom layout, so the action and hint texts
     * inside it stay hidden after this call.
     */
    public void showContent() {
        try {
            contentLayout.setVisibility(View.VISIBLE);
            groupContainer.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void finishView() {

    }

    public void renderFormData(CustomerDetailFormSerializableData formModel) {
        // A null model or one with no groups returns before clearing, so rows from an earlier
        // render stay on screen.
        if (null == formModel || formModel.getGroupModels() == null || formModel.getGroupModels().size() <= 0) {
            return;
        }
        groupContainer.removeAllViewsInLayout();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = formModel.getGroupModels();
        // A space row goes before the first group and after each group, so three groups give four
        // space rows.
        addSpaceRow();
        for (int groupPos = 0; groupPos < groupModels.size(); groupPos++) {
            CustomerDetailFormSerializableData.GroupModel groupModel = groupModels.get(groupPos);
            addHeaderText(groupModel.getGroupName());
            if (groupModel != null && groupModel.getRowModels() != null && groupModel.getRowModels().size() > 0) {
                for (int row = 0; row < groupModel.getRowModels().size(); row++) {
                    CustomerDetailFormOnlyreadModel.RowModel rowModel = groupModel.getRowModels().get(row);
                    // Every row but the last in its group gets a bottom line; with three rows,
                    // rows 0 and 1 get one and row 2 does not.
                    boolean showBottomLine = row != (groupModel.getRowModels().size() - 1);
                    addRow(rowModel, showBottomLine, new CustomerDetailFormBaseFragment.OnRowClickListener() {
                        @Override
                        public void onPhoneClick(List<String> phones) {
                            // Personal customers are called with mode 0, all others with mode 1.
                            if (isPersonalType) {
                                selectPhoneNumForCall(phones, customerId, 0);
                            } else {
                                selectPhoneNumForCall(phones, customerId, 1);
                            }
                        }

                        @Override
                        public void onLinkClick(String link) {
                            openLink(link);
                        }
                    });
                }
            }
            addSpaceRow();
        }
        // Runs after all groups are added so label widths are aligned across every row in the
        // container.
        alignLabelWidths(groupContainer);
    }

    /**
     * The call order below fixes field order in both lists: name, gender, address, remark,
     * groupId, followUpDegree, birthday, email, wechat, qq, telephone, areaCode, custSource,
     * mobile phones, then extension fields. Any exception stops the remaining fields but keeps
     * those already added.
     */
    private void addPresetFields(OfficialDetailBaseInfoModel info, LinkedHashMap<String, List<OfficialRenderFieldsModel>> map) {
        try {
            OfficialDetailPresetFieldsModel presetFields = info.getOfficialDetailPresetFieldsModel();
            // Preset text fields are wrapped into one-element lists with enable set to true; a
            // null value becomes a one-element list holding null.
            addFormField("custName", toStringList(presetFields.custName), toBooleanList(true), toObjectList(presetFields.custName));
            addParseField("custName", toStringList(presetFields.custName), toBooleanList(true), toObjectList(presetFields.custName));

            addDetailGroup("gender", map);

            addFormField("address", toStringList(presetFields.address), toBooleanList(true), toObjectList(presetFields.address));
            addParseField("address", toStringList(presetFields.address), toBooleanList(true), toObjectList(presetFields.address));

            addFormField("remark", toStringList(presetFields.remark), toBooleanList(true), toObjectList(presetFields.remark));
            addParseField("remark", toStringList(presetFields.remark), toBooleanList(true), toObjectList(presetFields.remark));

            addDetailGroup("groupId", map);
            addDetailGroup("followUpDegree", map);


            addFormField("birthday", toStringList(presetFields.birthday), toBooleanList(true), toObjectList(presetFields.birthday));
            addParseField("birthday", toStringList(presetFields.birthday), toBooleanList(true), toObjectList(presetFields.birthday));


            addFormField("email", toStringList(presetFields.email), toBooleanList(true), toObjectList(presetFields.email));
            addParseField("email", toStringList(presetFields.email), toBooleanList(true), toObjectList(presetFields.email));

            addFormField("wechat", toStringList(presetFields.wechat), toBooleanList(true), toObjectList(presetFields.wechat));
            addParseField("wechat", toStringList(presetFields.wechat), toBooleanList(true), toObjectList(presetFields.wechat));

            addFormField("qq", toStringList(presetFields.qq), toBooleanList(true), toObjectList(presetFields.qq));
            addParseField("qq", toStringList(presetFields.qq), toBooleanList(true), toObjectList(presetFields.qq));

            addTelephone(presetFields.getTelephone());
            addDetailGroup("areaCode", map);
            addDetailGroup("custSource", map);

            addMobilePhones(presetFields.getMobilePhone());
            addExtFields(info.getOfficialExtFieldsModel(), map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list adds nothing, and null entries are skipped. The three lists stay index-aligned:
     * number, readOnly flag and id for each phone.
     */
    private void addMobilePhones(List<MobilePhoneModel> list) {
        if (list == null) {
            return;
        }
        List<String> mobileValues = new ArrayList<>();
        List<Boolean> mobileReadonlys = new ArrayList<>();
        List<Object> mobileSaveValues = new ArrayList<>();
        for (MobilePhoneModel model : list) {
            if (model == null) {
                continue;
            }
            mobileValues.add(model.number);
            mobileReadonlys.add(model.readOnly);
            mobileSaveValues.add(model.id);
        }
        // The same list objects go into both the parsed and the display model, so both models
        // share them.
        addParseField("mobilePhone", mobileValues, mobileReadonlys, mobileSaveValues);
        addFormField("mobilePhone", mobileValues, mobileReadonlys, mobileSaveValues);
    }

    /**
     * Adds nothing when the model or its number is null, so no empty telephone field appears.
     */
    private void addTelephone(TelephoneModel model) {
        if (model == null) {
            return;
        }
        if (model.number == null) {
            return;
        }
        List<String> mobileValues = new ArrayList<>();
        List<Boolean> mobileReadonlys = new ArrayList<>();
        List<Object> mobileSaveValues = new ArrayList<>();

        mobileValues.add(model.number);
        mobileReadonlys.add(model.readOnly);
        mobileSaveValues.add(model.id);

        addParseField("telephone", mobileValues, mobileReadonlys, mobileSaveValues);
        addFormField("telephone", mobileValues, mobileReadonlys, mobileSaveValues);

    }

    /**
     * Looks up the option group stored under name plus "Detail", for example gender under
     * genderDetail. Map keys are unique, so at most one group matches, and a missing group adds
     * nothing.
     */
    private void addDetailGroup(String name, LinkedHashMap<String, List<OfficialRenderFieldsModel>> map) {
        String nameKey = name + "Detail";
        Set<String> keySet = map.keySet();

        List<String> values = new ArrayList<>();
        List<Boolean> readonlys = new ArrayList<>();
        List<Object> saveValues = new ArrayList<>();

        List<String> onlyEnableValues = new ArrayList<>();
        List<Boolean> onlyEnableReadonlys = new ArrayList<>();
        List<Object> onlyEnableSaveValues = new ArrayList<>();

        for (String key : keySet) {
            if (!TextUtils.equals(key, nameKey)) {
                continue;
            }
            List<OfficialRenderFieldsModel> models = map.get(key);
            for (OfficialRenderFieldsModel model : models) {
                // Options with enable true go to both lists, others only to the display list. With
                // options A enabled and B disabled, display gets values [A, B] and enables [true,
                // false], while parsed gets [A] and [true].
                if (model.enable) {
                    onlyEnableValues.add(model.value);
                    onlyEnableSaveValues.add(model.key);
                    onlyEnableReadonlys.add(model.enable);
                }

                values.add(model.value);
                saveValues.add(model.key);
                // This list holds each option's enable flag, which addFormField passes to
                // setEnables.
                readonlys.add(model.enable);
            }
            addParseField(key, onlyEnableValues, onlyEnableReadonlys, onlyEnableSaveValues);
            addFormField(key, values, readonlys, saveValues);
        }
    }

    /**
     * Two passes. The first expands extension values that are keys of a matching option group into
     * option labels. The second adds all other extension entries as plain text. Empty or null
     * extension maps add nothing.
     */
    private void addExtFields(LinkedHashMap<String, String> extFields, LinkedHashMap<String, List<OfficialRenderFieldsModel>> fields) {
        if (extFields == null || extFields.size() <= 0) {
            return;
        }
        Set<String> keySet = fields.keySet();
        for (String detailkey : keySet) {
            Set<Map.Entry<String, String>> entrySet = extFields.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                String key = entry.getKey();
                String detailKeyValue = key + "Detail";
                String value = entry.getValue();

                // An extension key matches an option group when the key plus "Detail" equals the
                // group's key, for example level with levelDetail.
                if (!TextUtils.equals(detailKeyValue, detailkey)) {
                    continue;
                }
                expandedKeys.add(key);
                List<OfficialRenderFieldsModel> models = fields.get(detailkey);
                List<String> values = new ArrayList<>();
                List<Boolean> readonlys = new ArrayList<>();
                List<Object> saveValues = new ArrayList<>();

                List<String> onlyEnableValues = new ArrayList<>();
                List<Boolean> onlyEnableReadonlys = new ArrayList<>();
                List<Object> onlyEnableSaveValues = new ArrayList<>();

                // A comma-separated value lists option keys, and output follows the value's order.
                // With value "1,3" and options 1 Low enabled, 2 Mid, 3 High disabled, display gets
                // [Low, High], save [1, 3], enables [true, false], and parsed gets [Low], [1],
                // [true]. String.split drops trailing empty pieces, so "1," gives only 1.
                if (value.contains(",")) {
                    String[] split = value.split(",");
                    for (String s : split) {
                        for (OfficialRenderFieldsModel model : models) {
                            if (TextUtils.equals(s, model.key)) {
                                if (model.enable) {
                                    onlyEnableValues.add(model.value);
                                    onlyEnableSaveValues.add(model.key);
                                    onlyEnableReadonlys.add(model.enable);
                                }
                                values.add(model.value);
                                saveValues.add(model.key);
                                readonlys.add(model.enable);
                            }
                        }
                    }
                } else {
                    for (OfficialRenderFieldsModel model : models) {
                        if (TextUtils.equals(value, model.key)) {
                            if (model.enable) {
                                onlyEnableValues.add(model.value);
                                onlyEnableSaveValues.add(model.key);
                                onlyEnableReadonlys.add(model.enable);
                            }
                            values.add(model.value);
                            saveValues.add(model.key);
                            readonlys.add(model.enable);
                        }
                    }
                }

                // Fields are added even when no option key matched, so an unmatched value yields a
                // field with empty lists.
                addParseField(key, onlyEnableValues, onlyEnableReadonlys, onlyEnableSaveValues);
                addFormField(key, values, readonlys, saveValues);
            }
        }

        Set<Map.Entry<String, String>> entrySet = extFields.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            // A null value throws on contains; the exception is caught in addPresetFields and the
            // remaining extension fields are skipped.
            String value = entry.getValue();

            if (expandedKeys.contains(key)) {
                continue;
            }

            List<String> values = new ArrayList<>();
            List<Boolean> readonlys = new ArrayList<>();
            List<Object> saveValues = new ArrayList<>();

            if (value.contains(",")) {
                String[] split = value.split(",");
                Collections.addAll(values, split);
            } else {
                values.add(value);
            }
            // Raw text entries use the same strings for display and save, but get a single true
            // enable flag however many pieces there are; "a,b" gives values [a, b], save [a, b]
            // and enables [true].
            saveValues.addAll(values);
            readonlys.add(true);

            addParseField(key, values, readonlys, saveValues);
            addFormField(key, values, readonlys, saveValues);

        }
    }

    /**
     * Wraps one value in a new single-element list for the field builders.
     */
    private List<String> toStringList(String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    private List<Boolean> toBooleanList(Boolean value) {
        List<Boolean> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    private List<Object> toObjectList(Object value) {
        List<Object> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    private void addFormField(String name, List<String> values,
                              List<Boolean> readonlys, List<Object> save) {
        FormFieldValueDefaultModel formModel = new FormFieldValueDefaultModel();
        // Strips every "Detail" in the name so option groups surface under their base name, for
        // example genderDetail becomes gender.
        String key = name.contains("Detail") ? name.replaceAll("Detail", "") : name;
        formModel.setFieldName(key);
        formModel.setShowValues(values);
        formModel.setEnables(readonlys);
        formModel.setSaveValue(save);
        // Appends to the display list that createParseManager renders.
        list.add(formModel);
    }


    private void addParseField(String name, List<String> values,
                               List<Boolean> readonlys, List<Object> save) {
        FormFieldValueDefaultModel formModel = new FormFieldValueDefaultModel();
        // Uses the same name stripping as addFormField, so the parsed and display entries for a
        // field share one field name.
        String key = name.contains("Detail") ? name.replaceAll("Detail", "") : name;
        formModel.setFieldName(key);
        formModel.setShowValues(values);
        formModel.setEnables(readonlys);
        formModel.setSaveValue(save);
        // Appends to the list posted in ParseDetailDataEvent.
        parsedFields.add(formModel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ends the page statistic when the tab is hidden; onPause also ends it, so both paths can
        // report an end for the same page.
        if (!isVisibleToUser) {
            StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatUtil.onPageEnd(NewBridgeApplication.context, "native_custom_2_3_CustDetailCustInfo");
    }

    @Override
    public void setViewVisible(BaseView.ViewVisibleType visibleType) {
        // Uses the status helper created in init, so this must not run before init has built it.
        statusHelper.setViewShowType(visibleType, formContainer);
    }

    @Override
    protected void addContentView(View view) {
        // Content views go into the form container, the same view the status helper switches.
        formContainer.addView(view);
    }
}
