/*
 * Shows the official detail record of a customer as a read-only form, plus market information that
 * arrives later. init reads the customer id, customer type and serialized detail model from the
 * arguments and binds the views. It then flattens preset fields, option groups and extension
 * fields into two parallel lists of FormFieldValueDefaultModel: formFields feeds the form built by
 * createParseManager, and parsedDetailModels is posted as a sticky EventBus event by initEvent.
 * The presenter handed to newInstance loads market information, whose results come back through
 * renderData, showContentState and showErrorState. Phone taps from either source end in
 * selectPhoneNumForCall.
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
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialDetailBaseInfoModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialDetailPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialReceiveDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialRenderFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.presenter.CustomerDetailOfficialPresenter;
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

public class CustomerOfficialInfoFragment extends CustomerDetailFormBaseFragment implements CustomerDetailFormContract.View {

    /**
     * Read from the "customerId" argument in init and passed unchanged to every
     * selectPhoneNumForCall call.
     */
    long customerId;
    private ViewDataStatusHelper dataStatusHelper;
    private LinearLayout formContainer;
    private TextView actionTextView;
    private TextView secondaryTextView;
    public LinearLayout groupContainer;
    private LinearLayout emptyLayout;
    public LinearLayout infoContainer;
    private LinearLayout sectionLayout;
    private LinearLayout extraLayout;
    private View errorView;
    private View placeholderView;

    /**
     * Extension field names that addExtFields matched to a render definition in its first pass, so
     * its second pass does not render them again as raw text. The list is never cleared, so names
     * added by an earlier call also count.
     */
    private List<String> handledKeys = new ArrayList<>();

    /**
     * Set by the newInstance call that created this instance, and not kept in the arguments
     * Bundle. Both call sites check it for null before use.
     */
    private CustomerDetailOfficialPresenter presenter11;
    /**
     * Entries for the read-only form, handed to createParseManager in init; option groups here
     * keep all items, enabled or not.
     */
    private List<FormFieldValueDefaultModel> formFields = new ArrayList<>();
    /**
     * Entries posted through ParseDetailDataEvent; for option groups only the enabled items are
     * kept here.
     */
    public List<FormFieldValueDefaultModel> parsedDetailModels = new ArrayList<>();
    /**
     * True only when the "customerType" argument is 0; renderData uses it to choose between call
     * types 0 and 1.
     */
    boolean isPersonal = true;

    @Override
    public void setPresenter(CustomerDetailFormContract.Presenter presenter) {
        // attachPresenter has an empty body, so the contract presenter given here is not stored;
        // market loading goes through presenter11 instead.
        attachPresenter(presenter);
    }

    public void attachPresenter(CustomerDetailFormContract.Presenter presenter) {

    }

    /**
     * The key names written to the Bundle here must match the ones init reads back. The detail
     * model travels as a Serializable, while the presenter is kept only in the field.
     */
    public static CustomerOfficialInfoFragment newInstance(CustomerDetailOfficialPresenter customerDetailOfficialPresenter,
                                                           int tab,
                                                           long customerId, int customerType,
                                                           OfficialReceiveDetailModel model) {
        CustomerOfficialInfoFragment fragment = new CustomerOfficialInfoFragment();
        fragment.presenter11 = customerDetailOfficialPresenter;
        Bundle bundle = new Bundle();
        bundle.putInt("tabValue", tab);
        bundle.putLong("customerId", customerId);
        bundle.putInt("customerType", customerType);
        bundle.putSerializable("baseInfoData", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEvent() {
        // Posted as sticky so a subscriber that registers after this call still receives the
        // latest event. It carries the same parsedDetailModels list object that fillOfficialFields
        // appends to.
        EventBus.getDefault().postSticky(new ParseDetailDataEvent(parsedDetailModels));
    }

    @Override
    protected void init() {
        super.init();
        Bundle bundle = getArguments();
        bundle.getInt("tabValue");
        this.customerId = bundle.getLong("customerId");
        // Bundle.getInt returns 0 for a missing key, so an absent customer type is also treated as
        // personal.
        this.isPersonal = bundle.getInt("customerType") == 0;
        final OfficialReceiveDetailModel baseInfoModel = (OfficialReceiveDetailModel) bundle.getSerializable("baseInfoData");
        formContainer = mLayoutMain.findViewById(R.id.contentContainer);
        infoContainer = mLayoutMain.findViewById(R.id.info_container);
        groupContainer = mLayoutMain.findViewById(R.id.group_container);
        // These three views are looked up inside infoContainer, not in the whole layout, so they
        // must be children of info_container.
        sectionLayout = infoContainer.findViewById(R.id.section_layout);
        extraLayout = mLayoutMain.findViewById(R.id.extra_layout);
        actionTextView = infoContainer.findViewById(R.id.action_text);
        secondaryTextView = infoContainer.findViewById(R.id.secondary_text);
        emptyLayout = mLayoutMain.findViewById(R.id.empty_layout);
        placeholderView = mLayoutMain.findViewById(R.id.placeholder_view);
        errorView = mLayoutMain.findViewById(R.id.error_layout);
        // Tapping the action text reloads market information, and only when a presenter was
        // supplied through newInstance; the click is tracked either way.
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter11 != null) {
                    presenter11.loadMarketInformation();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Used only by setViewVisible, so setViewVisible must not be called before init.
        dataStatusHelper = new ViewDataStatusHelper(mLayoutMain);

        // This call sits outside any try block, so the serialized model and its base info must
        // both be non-null or init throws. It runs before createParseManager so that formFields
        // already holds every entry when the list is handed over.
        fillOfficialFields(baseInfoModel.getBaseInfo(), baseInfoModel.getBaseInfo().getOfficialRenderFieldsModel());


        createParseManager(formContainer, baseInfoModel.getFormDef(), 2, formFields, new FormUiFragment.FormListener() {
            @Override
            public void onValuesChanged(List<String> value) {
                // The event is tracked on every change, but a call starts only when at least one
                // number is given; these form numbers always use call type 1.
                TrackUtil.trackEvent("native_custom_2_3_CustDetail", "cust_detail_phone_number_call");
                if (value.size() > 0) {
                    selectPhoneNumForCall(value, customerId, 1);
                }
            }

            @Override
            public void onMessage(String msg) {

            }
        }, null);
        formContainer.requestFocus();
        //只在初始化第一次执行
        if (presenter11 != null) {
            presenter11.loadMarketInformation();
        }
    }

    /**
     * The views are assigned in init, so a call before init hits null references; the resulting
     * exception is caught and printed instead of propagating.
     */
    public void showErrorState() {
        try {
            emptyLayout.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示市场情报
     */
    public void showContentState() {
        // Shows the market information area but hides section_layout inside it. Unlike
        // showErrorState, this method has no try block.
        infoContainer.setVisibility(View.VISIBLE);
        groupContainer.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        sectionLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds groupContainer only when at least one group is present, so a null or empty result
     * leaves the previous rows on screen. One spacer goes before the first group and one after
     * each group, so two groups give three spacer rows.
     */
    public void renderData(CustomerDetailFormSerializableData res) {
        if (res != null && res.getGroupModels() != null && res.getGroupModels().size() > 0) {
            groupContainer.removeAllViewsInLayout();
            List<CustomerDetailFormSerializableData.GroupModel> groupModels = res.getGroupModels();
            addSpaceRow();
            for (int g = 0; g < groupModels.size(); g++) {
                final CustomerDetailFormSerializableData.GroupModel groupModel = groupModels.get(g);

                addHeaderText(groupModel.getGroupName());
                if (groupModel != null && groupModel.getRowModels() != null && groupModel.getRowModels().size() > 0) {
                    for (int line = 0; line < groupModel.getRowModels().size(); line++) {
                        CustomerDetailFormOnlyreadModel.RowModel row = groupModel.getRowModels().get(line);
                        // The second argument is false only for the last row of a group; with
                        // three rows it gives true, true, false.
                        addRow(row, line == groupModel.getRowModels().size() - 1 ? false : true, new OnRowClickListener() {
                            @Override
                            public void onLinkClick(String linkUrl) {
                                openLink(linkUrl);
                            }

                            @Override
                            public void onPhoneClick(List<String> phones) {
                                // Rows from market information dial with type 0 for personal
                                // customers and type 1 otherwise. Form phone numbers in init
                                // always use type 1.
                                if (isPersonal) {
                                    selectPhoneNumForCall(phones, customerId, 0);
                                } else {
                                    selectPhoneNumForCall(phones, customerId, 1);
                                }
                            }
                        });
                    }
                }
                addSpaceRow();
            }
            // Runs once after every group has been added, so it can compare all label widths in
            // the container.
            alignLabelWidths(groupContainer);
        }
    }

    @Override
    protected void addContentView(View view) {
        // Views added by the base class end up inside formContainer rather than the root layout.
        formContainer.addView(view);
    }

    /**
     * Does nothing, so toasts requested through the contract are not shown. finishView below is
     * also empty.
     */
    @Override
    public void showToast(String text) {

    }

    @Override
    public void finishView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_base_info;
    }

    @Override
    public Object getUiScreen() {
        // Returns null; this fragment supplies no screen object.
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

    /**
     * The order of the add calls sets the order of entries in both lists. Each plain preset value
     * becomes a one-element entry marked enabled, with the same value shown and saved. Option
     * groups are looked up in the render map by name plus "Detail". Any exception stops the
     * remaining fields from being added; it is printed, and init goes on with the entries
     * collected so far.
     */
    private void fillOfficialFields(OfficialDetailBaseInfoModel baseInfo, LinkedHashMap<String, List<OfficialRenderFieldsModel>> model) {
        try {
            OfficialDetailPresetFieldsModel detail = baseInfo.getOfficialDetailPresetFieldsModel();

            // Example: a company value "X" gives show values [X], enables [true] and save values
            // [X]; a null company still adds an entry holding [null].
            addFormField("company", toStringList(detail.company), toBooleanList(true), toObjectList(detail.company));
            addParsedField("company", toStringList(detail.company), toBooleanList(true), toObjectList(detail.company));//编辑项并列项


            addDetailGroup("industryId", model);


            //主营项目
            addFormField("mainBusiness", toStringList(detail.mainBusiness), toBooleanList(true), toObjectList(detail.mainBusiness));
            addParsedField("mainBusiness", toStringList(detail.mainBusiness), toBooleanList(true), toObjectList(detail.mainBusiness));
            //注册资金
            addFormField("registeredCapital", toStringList(detail.getRegisteredCapital()), toBooleanList(true), toObjectList(detail.getRegisteredCapital()));
            addParsedField("registeredCapital", toStringList(detail.getRegisteredCapital()), toBooleanList(true), toObjectList(detail.getRegisteredCapital()));
            //企业法人
            addFormField("companyLegalName", toStringList(detail.companyLegalName), toBooleanList(true), toObjectList(detail.companyLegalName));
            addParsedField("companyLegalName", toStringList(detail.companyLegalName), toBooleanList(true), toObjectList(detail.companyLegalName));
            //企业电话
            addCompanyPhone(detail.getCompanyPhone());

            //企业邮箱
            addFormField("companyEmail", toStringList(detail.companyEmail), toBooleanList(true), toObjectList(detail.companyEmail));
            addParsedField("companyEmail", toStringList(detail.companyEmail), toBooleanList(true), toObjectList(detail.companyEmail));
            //公司网址
            addFormField("companyWebsite", toStringList(detail.companyWebsite), toBooleanList(true), toObjectList(detail.companyWebsite));
            addParsedField("companyWebsite", toStringList(detail.companyWebsite), toBooleanList(true), toObjectList(detail.companyWebsite));


            //姓名
            addFormField("custName", toStringList(detail.custName), toBooleanList(true), toObjectList(detail.custName));
            addParsedField("custName", toStringList(detail.custName), toBooleanList(true), toObjectList(detail.custName));
            //性别
            addDetailGroup("gender", model);
            //地址
            addFormField("address", toStringList(detail.address), toBooleanList(true), toObjectList(detail.address));
            addParsedField("address", toStringList(detail.address), toBooleanList(true), toObjectList(detail.address));
            //备注
            addFormField("remark", toStringList(detail.remark), toBooleanList(true), toObjectList(detail.remark));
            addParsedField("remark", toStringList(detail.remark), toBooleanList(true), toObjectList(detail.remark));

            addDetailGroup("groupId", model);
            addDetailGroup("followUpDegree", model);
            //生日
            addFormField("birthday", toStringList(detail.birthday), toBooleanList(true), toObjectList(detail.birthday));
            addParsedField("birthday", toStringList(detail.birthday), toBooleanList(true), toObjectList(detail.birthday));
            //邮箱
            addFormField("email", toStringList(detail.email), toBooleanList(true), toObjectList(detail.email));
            addParsedField("email", toStringList(detail.email), toBooleanList(true), toObjectList(detail.email));
            //微信
            addFormField("wechat", toStringList(detail.wechat), toBooleanList(true), toObjectList(detail.wechat));
            addParsedField("wechat", toStringList(detail.wechat), toBooleanList(true), toObjectList(detail.wechat));
            //QQ
            addFormField("qq", toStringList(detail.qq), toBooleanList(true), toObjectList(detail.qq));
            addParsedField("qq", toStringList(detail.qq), toBooleanList(true), toObjectList(detail.qq));
            //电话
            addTelephone(detail.getTelephone());

            addDetailGroup("areaCode", model);
            addDetailGroup("custSource", model);
            //手机号列表
            addMobilePhones(detail.getMobilePhone());

            addExtFields(baseInfo.getOfficialExtFieldsModel(), model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list adds nothing, but an empty list still adds both entries with empty lists. Null
     * elements are skipped for all three lists at once, so the lists stay the same length and
     * aligned by index. Each phone's readOnly flag is copied into the enables list as is.
     */
    private void addMobilePhones(List<MobilePhoneModel> phones) {
        if (phones == null) {
            return;
        }
        List<String> mobiles = new ArrayList<>();
        List<Boolean> mobilesEnables = new ArrayList<>();
        List<Object> mobileIds = new ArrayList<>();
        for (MobilePhoneModel phoneModel : phones) {
            if (phoneModel != null) {
                mobiles.add(phoneModel.number);
                mobilesEnables.add(phoneModel.readOnly);
                mobileIds.add(phoneModel.id);
            }
        }
        addParsedField("mobilePhone", mobiles, mobilesEnables, mobileIds);//编辑项并列项
        addFormField("mobilePhone", mobiles, mobilesEnables, mobileIds);
    }

    /**
     * Unlike the plain text fields, no entry is added when the model or its number is null.
     */
    private void addCompanyPhone(CompanyPhoneModel companyPhone) {
        if (companyPhone == null) {
            return;
        }
        if (companyPhone.number == null) {
            return;
        }
        List<String> companyPhones = new ArrayList<>();
        List<Boolean> companyPhonesEnables = new ArrayList<>();
        List<Object> companyPhoneIds = new ArrayList<>();
        companyPhones.add(companyPhone.number);
        companyPhonesEnables.add(companyPhone.readOnly);
        companyPhoneIds.add(companyPhone.id);

        addParsedField("companyPhone", companyPhones, companyPhonesEnables, companyPhoneIds);//编辑项并列项
        addFormField("companyPhone", companyPhones, companyPhonesEnables, companyPhoneIds);
    }

    /**
     * Works the same way as addCompanyPhone but produces the "telephone" entries.
     */
    private void addTelephone(TelephoneModel companyPhone) {
        if (companyPhone == null) {
            return;
        }
        if (companyPhone.number == null) {
            return;
        }
        List<String> telephones = new ArrayList<>();
        List<Boolean> telephonesEnables = new ArrayList<>();
        List<Object> telephoneIds = new ArrayList<>();
        telephones.add(companyPhone.number);
        telephonesEnables.add(companyPhone.readOnly);
        telephoneIds.add(companyPhone.id);

        addParsedField("telephone", telephones, telephonesEnables, telephoneIds);//编辑项并列项
        addFormField("telephone", telephones, telephonesEnables, telephoneIds);
    }

    /**
     * Because map keys are unique, the equality test matches at most once, so each name adds at
     * most one entry per list, and none if the render map lacks the key. The field's value becomes
     * the label and its key becomes the saved value. Example: items {key a, value A, enabled} and
     * {key b, value B, disabled} give form labels [A, B] but parsed labels [A].
     */
    private void addDetailGroup(String name, LinkedHashMap<String, List<OfficialRenderFieldsModel>> model) {
        String key = name + "Detail";
        Set<String> keys = model.keySet();
        List<String> labels = new ArrayList<>();
        List<Boolean> enables = new ArrayList<>();
        List<Object> values = new ArrayList<>();

        List<String> labelSubtitles = new ArrayList<>();
        List<Boolean> enableSubtitles = new ArrayList<>();
        List<Object> valueSubtitles = new ArrayList<>();
        for (String k : keys) {
            if (TextUtils.equals(k, key)) {
                for (OfficialRenderFieldsModel fieldsModel : model.get(k)) {
                    //仅放展示和编辑内容项
                    if (fieldsModel.enable) {
                        labelSubtitles.add(fieldsModel.value);
                        valueSubtitles.add(fieldsModel.key);
                        enableSubtitles.add(fieldsModel.enable);
                    }
                    //所有内容项都要放
                    labels.add(fieldsModel.value);
                    values.add(fieldsModel.key);
                    enables.add(fieldsModel.enable);
                }
                addParsedField(key, labelSubtitles, enableSubtitles, valueSubtitles);//编辑项并列项
                addFormField(key, labels, enables, values);
            }
        }
    }

    /**
     * data maps a field name to a comma-separated string of option keys. The first pass pairs
     * every render key with every data entry, so its cost is their product. An entry whose name
     * plus "Detail" is a render key has each part translated through that key's items. The second
     * pass shows the remaining entries as raw text. A null value throws on contains, which ends
     * fillOfficialFields through its catch.
     */
    private void addExtFields(LinkedHashMap<String, String> data, LinkedHashMap<String, List<OfficialRenderFieldsModel>> model) {
        if (data != null && data.size() > 0) {
            Set<String> paramKeys = model.keySet();
            for (String pk : paramKeys) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    String k = entry.getKey();
                    String pK = k + "Detail";
                    String v = entry.getValue();
                    if (TextUtils.equals(pK, pk)) {
                        handledKeys.add(k);
                        List<OfficialRenderFieldsModel> models = model.get(pk);

                        List<String> labels = new ArrayList<>();
                        List<Boolean> enables = new ArrayList<>();
                        List<Object> values = new ArrayList<>();

                        List<String> labelSubtitles = new ArrayList<>();
                        List<Boolean> enableSubtitles = new ArrayList<>();
                        List<Object> valueSubtitles = new ArrayList<>();


                        // Output order follows the parts of v, not the order of items. Example:
                        // "5,3" against items 3, 5 and 7 gives labels [5's, 3's]. Parts with no
                        // matching item are dropped. String.split drops trailing empty strings, so
                        // "3,5," yields two parts.
                        if (v.contains(",")) {
                            String[] vs = v.split(",");
                            for (String vv : vs) {
                                for (OfficialRenderFieldsModel fieldsModel : models) {
                                    if (TextUtils.equals(vv, fieldsModel.key)) {
                                        //仅放展示和编辑内容项
                                        if (fieldsModel.enable) {
                                            labelSubtitles.add(fieldsModel.value);
                                            valueSubtitles.add(fieldsModel.key);
                                            enableSubtitles.add(fieldsModel.enable);
                                        }
                                        //所有内容项都要放
                                        labels.add(fieldsModel.value);
                                        values.add(fieldsModel.key);
                                        enables.add(fieldsModel.enable);
                                    }
                                }
                            }
                        } else {
                            // Same matching as above for a single key; a value that matches no
                            // item produces empty lists, but both entries are still added.
                            for (OfficialRenderFieldsModel fieldsModel : models) {
                                if (TextUtils.equals(v, fieldsModel.key)) {
                                    //仅放展示和编辑内容项
                                    if (fieldsModel.enable) {
                                        labelSubtitles.add(fieldsModel.value);
                                        valueSubtitles.add(fieldsModel.key);
                                        enableSubtitles.add(fieldsModel.enable);
                                    }
                                    //所有内容项都要放
                                    labels.add(fieldsModel.value);
                                    values.add(fieldsModel.key);
                                    enables.add(fieldsModel.enable);
                                }
                            }
                        }
                        addParsedField(k, labelSubtitles, enableSubtitles, valueSubtitles);//编辑项并列项
                        addFormField(k, labels, enables, values);
                    }
                }
            }

            //渲染后台未返回paramkey的数据
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (!handledKeys.contains(k)) {
                    List<String> cmps = new ArrayList<>();
                    List<Boolean> enables = new ArrayList<>();
                    List<Object> values = new ArrayList<>();
                    // Example: "a,b" gives show values [a, b] and save values [a, b], while
                    // enables holds a single true however many parts there are.
                    if (v.contains(",")) {
                        Collections.addAll(cmps, v.split(","));

                    } else {
                        cmps.add(v);
                    }
                    values.addAll(cmps);
                    enables.add(true);
                    addParsedField(k, cmps, enables, values);
                    addFormField(k, cmps, enables, values);
                }
            }


        }
    }

    /**
     * Wraps one value in a new one-element list, keeping null as an element; the two helpers below
     * do the same for Boolean and Object.
     */
    private List<String> toStringList(String val) {
        List<String> data = new ArrayList<>();
        data.add(val);
        return data;
    }

    private List<Boolean> toBooleanList(Boolean val) {
        List<Boolean> data = new ArrayList<>();
        data.add(val);
        return data;
    }

    private List<Object> toObjectList(Object val) {
        List<Object> data = new ArrayList<>();
        data.add(val);
        return data;
    }

    /**
     * 添加并列字段
     */
    private void addFormField(String name, List<String> value, List<Boolean> enable, List<Object> objects) {
        FormFieldValueDefaultModel formFieldTelModel = new FormFieldValueDefaultModel();
        // replaceAll removes every occurrence of "Detail", so "genderDetail" is stored as "gender"
        // and plain names pass through unchanged. addParsedField below builds the same model but
        // appends it to parsedDetailModels.
        formFieldTelModel.setFieldName(name.contains("Detail") ? name.replaceAll("Detail", "") : name);
        formFieldTelModel.setShowValues(value);
        formFieldTelModel.setEnables(enable);
        formFieldTelModel.setSaveValue(objects);
        formFields.add(formFieldTelModel);
    }

    /**
     * 添加编辑并列字段
     */
    private void addParsedField(String name, List<String> value, List<Boolean> enable, List<Object> objects) {
        FormFieldValueDefaultModel formFieldTelModel = new FormFieldValueDefaultModel();
        formFieldTelModel.setFieldName(name.contains("Detail") ? name.replaceAll("Detail", "") : name);
        formFieldTelModel.setShowValues(value);
        formFieldTelModel.setEnables(enable);
        formFieldTelModel.setSaveValue(objects);
        parsedDetailModels.add(formFieldTelModel);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the hidden case is reported here; onPause reports the same page end with the same
        // name.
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
        // Status views such as loading or empty are shown by the helper in relation to
        // formContainer.
        dataStatusHelper.setViewShowType(visibleType, formContainer);
    }
}
