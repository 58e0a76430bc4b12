/*
 * Runs an edit form for an existing customer: it loads the customer's detail and several
 * dictionaries, builds the form items, fills them with current values, and turns the submitted
 * rows back into a modify request. start disables submit, and loadEnumData re-enables it only
 * after its chained enum, area and industry loads have all reported. addFormItems and
 * bindDefaultData both read the OfficialDetailModel that loadDefaultData fetched by customerId. On
 * submit, the JSON rows go through buildBindModel, where retained rows are mapped into preset
 * fields by fillCompanyField and fillContactField and other rows become comma-joined ext fields,
 * and then through savePresetFields to the source. The presenter shares inherited state with its
 * base class, such as areaCodeOptions, industryOptions, genderCategories and groupCategories.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.OfficialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialEditBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialSubmitCreateModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutOnlyReadProvider;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OfficialEditPresenter extends CustomerFormPresenter implements OfficialEditFormContract.Presenter {
    /**
     * Package-private so that ScrollToErrorFieldListener in this package can reach
     * scrollToErrorView; every load, submit and picker callback reports through this view.
     */
    OfficialEditFormContract.View view;

    /**
     * Every remote step goes through this source: the detail load, the enum, area and industry
     * loads, and the modifyCustomer call.
     */
    private CustomerCreateEditSource source;
    /**
     * loadDefaultData fetches the detail with this value, and buildBindModel copies it into the
     * preset fields id so that the modify request targets the same record.
     */
    private long customerId;

    private Context mContext;


    public OfficialEditPresenter(OfficialEditFormContract.View view, Context context, CustomerCreateEditSource repository, long customerId) {
        this.view = view;
        this.mContext = context;
        this.source = repository;
        this.customerId = customerId;
    }

    @Override
    public void start() {
        // Submit stays disabled until the loadEnumData chain has finished all of its loads, and
        // that chain is what enables it again.
        view.setSubmitEnabled(false);
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    @Override
    public void submitForm(boolean isPrivateSea, String json) {
        List<OfficialSubmitCreateModel> data = parseSubmitList(json);
        OfficialEditBindModel officialEditBindModel = buildBindModel(data);
        PotentialCreateModel.BusinessModel businessModel = officialEditBindModel.getBusinessModel();
        OfficialEditPresetFieldsModel officialEditPresetFieldsModel = officialEditBindModel.getOfficialEditPresetFieldsModel();
        if (businessModel != null && officialEditPresetFieldsModel != null) {
            if (!hasDuplicatePhone(businessModel.telphone)) {
                savePresetFields(officialEditPresetFieldsModel, officialEditBindModel.getExtFieldsMap());
            }
        }

    }


    /**
     * fastjson turns the form's JSON array into one OfficialSubmitCreateModel per form row.
     */
    private List<OfficialSubmitCreateModel> parseSubmitList(String json) {
        return JSON.parseArray(json, OfficialSubmitCreateModel.class);
    }


    /**
     * Retained rows are mapped field by field into both a BusinessModel and the preset fields;
     * every other row becomes an ext field keyed by its row key. Both fill methods run for each
     * retained row, but their key sets don't overlap, so at most one of them acts, and a key
     * neither knows sets nothing. Example: a non-retained row "tags" with save values ["a","b"]
     * becomes tags -> "a,b".
     */
    public OfficialEditBindModel buildBindModel(List<OfficialSubmitCreateModel> data) {
        OfficialEditBindModel officialEditBindModel = new OfficialEditBindModel();
        PotentialCreateModel.BusinessModel businessModel = new PotentialCreateModel.BusinessModel();
        OfficialEditPresetFieldsModel presetFieldsModel = new OfficialEditPresetFieldsModel();
        // A LinkedHashMap keeps the ext fields in row order; a repeated row key overwrites the
        // earlier value.
        Map<String, String> extFields = new LinkedHashMap<>();
        for (OfficialSubmitCreateModel item : data) {
            if (item.isRetained()) {
                // This is assigned on every retained row with the same value, so the id is set as
                // long as at least one retained row exists.
                presetFieldsModel.id = customerId;
                fillCompanyField(businessModel, presetFieldsModel, item);
                fillContactField(businessModel, presetFieldsModel, item);
            } else {
                // The save values are joined with commas and the trailing comma is trimmed; an
                // empty list gives an empty string.
                List<String> saveValue = item.getSaveValue();
                StringBuilder sb = new StringBuilder();
                if (!saveValue.isEmpty()) {
                    for (String value : saveValue) {
                        sb.append(value).append(",");
                    }
                } else {
                    sb.append("");
                }
                // Example: ["3","7"] builds "3,7," and this step drops the last comma to give
                // "3,7". The length check keeps an empty builder from being indexed at -1.
                if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                    sb.deleteCharAt(sb.length() - 1);
                }
                extFields.put(item.getRowKey(), sb.toString());
            }
        }
        officialEditBindModel.setBusinessModel(businessModel);
        officialEditBindModel.setOfficialEditPresetFieldsModel(presetFieldsModel);
        officialEditBindModel.setExtFieldsMap(extFields);
        return officialEditBindModel;
    }

    /**
     * Each company key takes the first save value, or "" when that list is null or empty, and
     * copies it unchanged into both models. The exceptions are industryId, which may be trimmed,
     * and companyPhone, which reads the show value. Keys not listed fall through the switch with
     * no effect.
     */
    private void fillCompanyField(PotentialCreateModel.BusinessModel businessModel, OfficialEditPresetFieldsModel presetFieldsModel, OfficialSubmitCreateModel item) {
        String rowKey = item.getRowKey();
        List<Boolean> readOnlyValueList = item.getEnableValue();
        List<String> saveValueList = item.getSaveValue();
        String saveValue = "";
        if (saveValueList != null && !saveValueList.isEmpty()) {
            saveValue = saveValueList.get(0);
        }
        switch (rowKey) {
            case "company":
                businessModel.company = saveValue;
                presetFieldsModel.company = saveValue;
                break;
            case "industryId":
                // a composite value like "parent_child" keeps only its last, numeric part
                if (saveValue.contains("_")) {
                    String[] split = saveValue.split("_");
                    // Example: "10_1003" splits to ["10","1003"] and stores "1003". If the last
                    // part is not all digits, as in "10_x", neither industryId is assigned.
                    if (split.length > 0 && TextUtils.isDigitsOnly(split[split.length - 1])) {
                        businessModel.industryId = split[split.length - 1];
                        presetFieldsModel.industryId = split[split.length - 1];
                    }
                } else {
                    businessModel.industryId = saveValue;
                    presetFieldsModel.industryId = saveValue;
                }
                break;
            case "mainBusiness":
                businessModel.mainBusiness = saveValue;
                presetFieldsModel.mainBusiness = saveValue;
                break;
            case "registeredCapital":
                businessModel.registeredCapital = saveValue;
                presetFieldsModel.registeredCapital = saveValue;
                break;
            case "companyLegalName":
                businessModel.companyLegalName = saveValue;
                presetFieldsModel.companyLegalName = saveValue;
                break;
            // The company phone reads the first displayed value rather than the save value, and
            // only that first number is kept. An empty or null show list leaves companyPhone unset
            // in both models.
            case "companyPhone":
                CompanyPhoneModel companyPhoneModel = new CompanyPhoneModel();
                List<String> showValueList = item.getShowValue();
                if (showValueList != null && showValueList.size() > 0) {
                    String phoneNum = showValueList.get(0);
                    // readOnly is taken from the first getEnableValue entry, and is false when
                    // that list is null or empty.
                    if (readOnlyValueList != null && readOnlyValueList.size() > 0) {
                        companyPhoneModel.readOnly = readOnlyValueList.get(0);
                    } else {
                        companyPhoneModel.readOnly = false;
                    }
                    // The company phone never carries an id, so it is always sent as null.
                    companyPhoneModel.id = null;
                    businessModel.companyPhone = phoneNum;
                    companyPhoneModel.number = phoneNum;
                    presetFieldsModel.companyPhone = companyPhoneModel;
                }
                break;
            case "companyWebsite":
                businessModel.companyWebsite = saveValue;
                presetFieldsModel.companyWebsite = saveValue;
                break;
            case "companyEmail":
                businessModel.companyEmail = saveValue;
                presetFieldsModel.companyEmail = saveValue;
                break;
        }
    }

    /**
     * Keys that hold numbers (gender, birthday, areaCode, groupId, and the telephone and mobile
     * ids) are parsed with Long.valueOf, which throws NumberFormatException on non-numeric text.
     * When the value is empty, gender and birthday fall back to 0L, areaCode and groupId to -1L,
     * and the preset side to "". Unknown keys do nothing.
     */
    private void fillContactField(PotentialCreateModel.BusinessModel businessModel, OfficialEditPresetFieldsModel presetFieldsModel, OfficialSubmitCreateModel item) {
        String rowKey = item.getRowKey();


        List<Boolean> readOnlyValueList = item.getEnableValue();
        List<String> saveValueList = item.getSaveValue();
        String saveValue = "";

        if (saveValueList != null && !saveValueList.isEmpty()) {
            saveValue = saveValueList.get(0);
        }
        switch (rowKey) {
            case "custName":
                businessModel.name = saveValue;
                presetFieldsModel.custName = saveValue;
                break;
            // Mobile numbers come from the show values, and ids and read-only flags are matched to
            // them by index from the save values and enable values; a missing entry gives a null
            // id and readOnly false. Example: show ["A","B"], save ["5"] and enable [true] give A
            // (id 5, readOnly true), B (id null, readOnly false) and telphone "A,B".
            case "mobilePhone":
                StringBuilder saveValueBuilder = new StringBuilder();
                List<String> mobilePhoneList = item.getShowValue();
                List<MobilePhoneModel> mobilePhoneModelList = new ArrayList<>();
                // A null show list skips this whole block, leaving both telphone and mobilePhone
                // at their defaults.
                if (mobilePhoneList != null) {
                    int mobilePhoneSize = mobilePhoneList.size();
                    int saveValueSize = saveValueList != null ? saveValueList.size() : 0;
                    int readOnlySize = readOnlyValueList != null ? readOnlyValueList.size() : 0;

                    for (int i = 0; i < mobilePhoneSize; i++) {
                        MobilePhoneModel phoneModel = new MobilePhoneModel();
                        phoneModel.number = mobilePhoneList.get(i);
                        saveValueBuilder.append(mobilePhoneList.get(i)).append(",");

                        // The null check repeats the size guard, since saveValueSize is 0 whenever
                        // the list is null.
                        if (i < saveValueSize && saveValueList != null) {
                            phoneModel.id = Long.valueOf(saveValueList.get(i));
                        } else {
                            phoneModel.id = null;
                        }

                        if (i < readOnlySize && readOnlyValueList != null) {
                            phoneModel.readOnly = readOnlyValueList.get(i);
                        } else {
                            phoneModel.readOnly = false;
                        }
                        mobilePhoneModelList.add(phoneModel);
                    }

                    // This trims the trailing comma; with an empty show list the builder stays
                    // empty and telphone becomes "".
                    if (saveValueBuilder.length() > 0 && saveValueBuilder.charAt(saveValueBuilder.length() - 1) == ',') {
                        saveValueBuilder.deleteCharAt(saveValueBuilder.length() - 1);
                    }
                    businessModel.telphone = saveValueBuilder.toString();
                    presetFieldsModel.mobilePhone = mobilePhoneModelList;
                }
                break;
            case "gender":
                // Example: "1" stores 1L in the business model and "1" in the preset fields.
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.gender = Long.valueOf(saveValue);
                    presetFieldsModel.gender = saveValue;
                } else {
                    businessModel.gender = 0L;
                    presetFieldsModel.gender = "";
                }
                break;
            case "birthday":
                // The birthday save value must be a plain number for Long.valueOf to parse it,
                // while the preset side keeps the original text.
                if (!TextUtils.isEmpty(saveValue)) {
                    presetFieldsModel.birthday = saveValue;
                    businessModel.birthday = Long.valueOf(saveValue);
                } else {
                    businessModel.birthday = 0L;
                    presetFieldsModel.birthday = "";
                }
                break;
            case "wechat":
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.wechat = saveValue;
                    presetFieldsModel.wechat = saveValue;
                } else {
                    businessModel.wechat = "";
                    presetFieldsModel.wechat = "";
                }
                break;
            case "qq":
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.qq = saveValue;
                    presetFieldsModel.qq = saveValue;
                } else {
                    businessModel.qq = "";
                    presetFieldsModel.qq = "";
                }
                break;
            // As with companyPhone, the number comes from the first show value. Here, though, the
            // id is parsed from the first save value, so a non-empty save list whose first entry
            // is not numeric throws NumberFormatException.
            case "telephone":
                List<String> telephoneList = item.getShowValue();
                if (telephoneList != null && telephoneList.size() > 0) {
                    TelephoneModel telephoneModel = new TelephoneModel();
                    String phoneNum = telephoneList.get(0);
                    if (readOnlyValueList != null && readOnlyValueList.size() > 0) {
                        telephoneModel.readOnly = readOnlyValueList.get(0);
                    } else {
                        telephoneModel.readOnly = false;
                    }
                    if (saveValueList != null && saveValueList.size() > 0) {
                        telephoneModel.id = Long.valueOf(saveValue);
                    } else {
                        telephoneModel.id = null;
                    }
                    businessModel.homePhone = phoneNum;
                    telephoneModel.number = phoneNum;
                    presetFieldsModel.telephone = telephoneModel;
                }
                break;
            case "email":
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.mail = saveValue;
                    presetFieldsModel.email = saveValue;
                } else {
                    businessModel.mail = "";
                    presetFieldsModel.email = "";
                }
                break;
            case "address":
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.address = saveValue;
                    presetFieldsModel.address = saveValue;
                } else {
                    businessModel.address = "";
                    presetFieldsModel.address = "";
                }
                break;
            // Example: "11_1101" stores "1101" and 1101L, and "11_x" falls back to -1L and "". A
            // value without an underscore is parsed whole.
            case "areaCode":
                if (!TextUtils.isEmpty(saveValue)) {
                    if (saveValue.contains("_")) {
                        String[] split = saveValue.split("_");
                        if (split.length > 0 && TextUtils.isDigitsOnly(split[split.length - 1])) {
                            presetFieldsModel.areaCode = split[split.length - 1];
                            businessModel.areaCode = Long.valueOf(split[split.length - 1]);
                        } else {
                            businessModel.areaCode = -1L;
                            presetFieldsModel.areaCode = "";
                        }
                    } else {
                        presetFieldsModel.areaCode = saveValue;
                        businessModel.areaCode = Long.valueOf(saveValue);
                    }
                } else {
                    businessModel.areaCode = -1L;
                    presetFieldsModel.areaCode = "";
                }
                break;
            // An empty group becomes -1L in the business model and "" in the preset fields.
            case "groupId":
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.groupId = Long.valueOf(saveValue);
                    presetFieldsModel.groupId = saveValue;
                } else {
                    businessModel.groupId = -1L;
                    presetFieldsModel.groupId = "";
                }
                break;
            case "remark":
                if (!TextUtils.isEmpty(saveValue)) {
                    businessModel.remark = saveValue;
                    presetFieldsModel.remark = saveValue;
                } else {
                    businessModel.remark = "";
                    presetFieldsModel.remark = "";
                }
                break;
        }
    }

    @Override
    public void savePresetFields(OfficialEditPresetFieldsModel presetFieldsModel, Map<String, String> extFieldsMap) {
        view.showDialog(false);
        Map<String, Object> map = new HashMap<>();
        map.put("presetFields", presetFieldsModel);
        map.put("extFields", extFieldsMap);
        source.modifyCustomer(map, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataNotAvailable(String message) {
                view.dismissDialog();
            }

            @Override
            public void onDataFinish(String message) {
                view.dismissDialog();
                view.resetForm();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }
        });
    }

    @Override
    public void loadCategory(long index, String define, String name, List<FormCategoryModel> categoryModelList) {
        applyReferResult(index, define, name, categoryModelList);
    }

    @Override
    public void loadCategoryChildren(String define, String name, String id, List<FormCategoryModel> categoryModelList) {
        applyReferResultText(define, name, id, categoryModelList);
    }

    @Override
    protected void loadDefaultData(final FormPresenter.DefaultDataListener listener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.loadOfficialData(customerId, new CustomerCreateEditSource.EditOfficialDataLoadCallback() {
            @Override
            public void onDetailLoaded(OfficialDetailModel resultModel) {
                if (resultModel == null) {
                    listener.onFail();
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                } else {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    listener.onDefaultDataLoaded(resultModel);
                }
            }

            @Override
            public void onDataNotAvailable(String message) {
                listener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected List<String> getEnumDictTypes() {
        List<String> dictCodes = new ArrayList<>();
        dictCodes.add("gender");
        dictCodes.add("custGroup");
        return dictCodes;
    }

    @Override
    protected void loadEnumData(List<String> dictCodes, final FormPresenter.EnumDataListener enumListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.loadEnumData(dictCodes, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(final List<CustomerEnumModel> dataList) {
                if (dataList == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    enumListener.onFail();
                    return;
                }
                loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                    @Override
                    public void onOtherDataLoaded() {
                        loadIndustryData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                            @Override
                            public void onOtherDataLoaded() {
                                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                                view.setSubmitEnabled(true);
                                enumListener.onSuccess(dataList);
                            }
                        });
                    }
                });
            }

            @Override
            public void onDataNotAvailable(String message) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected FormManager createFormManager() {
        // An empty CreateFormEntity is bound as the form's data holder.
        CreateFormEntity createFormEntity = new CreateFormEntity();
        return FormManager.of(CreateFormEntity.class).bindData(createFormEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        OfficialDetailModel officialDetailModel = (OfficialDetailModel) defaultData;
        formManager.addItem(createGroupItem("公司信息"));
        formManager.addItem(createCompanyNameItem());
        formManager.addItem(createIndustryItem());
        formManager.addItem(createMainBusinessItem());
        formManager.addItem(createRegisteredCapitalItem());
        formManager.addItem(createCompanyLegalNameItem());
        formManager.addItem(createCompanyPhoneItem());
        formManager.addItem(createCompanyWebsiteItem());
        formManager.addItem(createCompanyEmailItem());
        formManager.addItem(createAddressItem());
        formManager.addItem(createAreaCodeItem());
        formManager.addItem(createCustSourceItem());
        formManager.addItem(createGroupIdItem("custGroup", false));
        formManager.addItem(createRemarkItem());

        formManager.addItem(createGroupItem("联系信息"));
        formManager.addItem(createNameItem());

        // There is one enabled flag per mobile slot, and each stays true unless a matching contact
        // way says otherwise.
        boolean[] enables = new boolean[]{true, true, true};
        List<OfficialDetailModel.ContactWayBusiFlowVo> contactWayBusiFlowVos = officialDetailModel.getContactWayBusiFlowVos();
        boolean contactTelEnable = true;
        List<OfficialDetailModel.ContactWayBusiFlowVo> contactWays = new ArrayList<>();
        // Mobile contact ways are collected for the matching below, and any telephone contact way
        // that is not enabled disables the single telephone item.
        if (contactWayBusiFlowVos != null) {
            for (int i = 0; i < contactWayBusiFlowVos.size(); i++) {
                if (officialDetailModel.getContactWayBusiFlowVos().get(i).isMobile()) {
                    contactWays.add(officialDetailModel.getContactWayBusiFlowVos().get(i));
                } else if (officialDetailModel.getContactWayBusiFlowVos().get(i).isTelphone()) {
                    if (!officialDetailModel.getContactWayBusiFlowVos().get(i).isEnable()) {
                        contactTelEnable = false;
                    }
                }
            }
        }
        // With several numbers, each position takes the enable flag of the first mobile contact
        // way whose phone number equals it. Example: "A,B" with a disabled contact way for B gives
        // {true,false,true}.
        if (officialDetailModel.getBaseInfo().getMobilePhone().contains(",")) {
            String[] phones = officialDetailModel.getBaseInfo().getMobilePhone().split(",");
            for (int i = 0; i < phones.length; i++) {
                for (int j = 0; j < contactWays.size(); j++) {
                    if (phones[i].equals(contactWays.get(j).getPhoneNum())) {
                        enables[i] = contactWays.get(j).isEnable();
                        break;
                    }
                }
            }
        } else {
            // A single number takes a contact way's flag only when exactly one mobile contact way
            // exists, and the numbers are not compared.
            if (!TextUtils.isEmpty(officialDetailModel.getBaseInfo().getMobilePhone())) {
                if (contactWays.size() == 1) {
                    enables[0] = contactWays.get(0).isEnable();
                }
            }
        }
        formManager.addItem(createPhone1Item(enables[0], true));
        formManager.addItem(createPhone2Item(enables[1]));
        formManager.addItem(createPhone3Item(enables[2]));
        formManager.addItem(createGenderItem("gender"));
        formManager.addItem(createBirthdayItem());
        formManager.addItem(createWechatItem());
        formManager.addItem(createQqItem());
        formManager.addItem(createTelephoneItem(contactTelEnable));
        formManager.addItem(createEmailItem());
    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {
        OfficialDetailModel officialDetailModel = (OfficialDetailModel) defaultData;
        Map<String, Object> formValue = new HashMap<>();
        formValue.put("company", officialDetailModel.getBaseInfo().getCompany());
        formValue.put("industry", buildTextOptionMap(officialDetailModel.getBaseInfo().getIndustryId(), officialDetailModel.getBaseInfo().getIndustry()));
        formValue.put("mainBusiness", officialDetailModel.getBaseInfo().getMainBusiness());
        formValue.put("registeredCapital", officialDetailModel.getBaseInfo().getRegisteredCapitalShort());
        formValue.put("companyLegalName", officialDetailModel.getBaseInfo().getCompanyLegalName());
        formValue.put("companyPhone", officialDetailModel.getBaseInfo().getCompanyPhone());
        formValue.put("companyWebsite", officialDetailModel.getBaseInfo().getCompanyWebsite());
        formValue.put("companyEmail", officialDetailModel.getBaseInfo().getCompanyEmail());
        formValue.put("address", officialDetailModel.getBaseInfo().getAddress());
        formValue.put("name", officialDetailModel.getBaseInfo().getCustName());
        formValue.put("gender", buildOptionMap(officialDetailModel.getBaseInfo().getGender(), getDictName("gender", String.valueOf(officialDetailModel.getBaseInfo().getGender()))));
        formValue.put("areaCode", buildOptionMap(officialDetailModel.getBaseInfo().getAreaCode(), officialDetailModel.getBaseInfo().getArea()));
        formValue.put("groupId", buildOptionMap(officialDetailModel.getBaseInfo().getGroupId(), getDictName("custGroup", String.valueOf(officialDetailModel.getBaseInfo().getGroupId()))));
        // Birthday is passed as a map whose only entry is its text.
        Map<String, Object> birthday = new HashMap<>();
        birthday.put("text", officialDetailModel.getBaseInfo().getBirthday());
        formValue.put("birthday", birthday);
        formValue.put("address", officialDetailModel.getBaseInfo().getAddress());
        formValue.put("remark", officialDetailModel.getBaseInfo().getRemark());
        // The comma-joined mobile numbers are split into up to three slot keys. "A," splits to
        // ["A"] and fills only slot 1, while a split into more than three numbers fills no slot.
        if (!TextUtils.isEmpty(officialDetailModel.getBaseInfo().getMobilePhone())) {
            if (officialDetailModel.getBaseInfo().getMobilePhone().contains(",")) {
                String[] phones = officialDetailModel.getBaseInfo().getMobilePhone().split(",");
                if (phones.length == 1) {
                    formValue.put("formKeyTelphone1", phones[0]);
                } else if (phones.length == 2) {
                    formValue.put("formKeyTelphone1", phones[0]);
                    formValue.put("formKeyTelphone2", phones[1]);
                } else if (phones.length == 3) {
                    formValue.put("formKeyTelphone1", phones[0]);
                    formValue.put("formKeyTelphone2", phones[1]);
                    formValue.put("formKeyTelphone3", phones[2]);
                }
            } else {
                formValue.put("formKeyTelphone1", officialDetailModel.getBaseInfo().getMobilePhone());
            }
        }
        formValue.put("email", officialDetailModel.getBaseInfo().getEmail());
        formValue.put("qq", officialDetailModel.getBaseInfo().getQq());
        formValue.put("telephone", officialDetailModel.getBaseInfo().getTelephone());
        formValue.put("wechat", officialDetailModel.getBaseInfo().getWechat());

        formManager.setFormData(formValue);
        // After the values are set, the gender entry whose key equals the stored gender is marked
        // as default and the flag is cleared on all others; the group list gets the same treatment
        // against the stored groupId.
        if (genderCategories != null && genderCategories.size() > 0) {
            for (int i = 0; i < genderCategories.size(); i++) {
                FormCategoryModel categoryModel = genderCategories.get(i);
                if (categoryModel.getKey() == officialDetailModel.getBaseInfo().getGender()) {
                    categoryModel.setDefault(true);
                } else {
                    categoryModel.setDefault(false);
                }
            }
        }
        if (groupCategories != null && groupCategories.size() > 0) {
            for (int i = 0; i < groupCategories.size(); i++) {
                FormCategoryModel categoryModel = groupCategories.get(i);
                if (categoryModel.getKey() == officialDetailModel.getBaseInfo().getGroupId()) {
                    categoryModel.setDefault(true);
                } else {
                    categoryModel.setDefault(false);
                }
            }
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.showForm(formManager);
    }

    @Override
    protected void selectCategory(String define, String key, String name, List<FormCategoryModel> categoryModelList) {
        view.showCategoryPicker(define, key, name, categoryModelList);
    }

    @Override
    protected void onBirthdaySelected(String key, String value) {
        view.showFieldError(key, value);
    }


    @Override
    protected void selectArea(String define, String key, String name, List<TwoLevelModel> optionsOne) {
        view.showTwoLevelPicker(define, key, name, optionsOne);
    }

    @Override
    protected void selectIndustry(String definel, String key, String name, List<TwoLevelStringModel> optionsOne) {
        view.showTwoLevelStringPicker(definel, key, name, optionsOne);
    }

    /**
     * The area list is stored in the inherited areaCodeOptions before the listener is called, so
     * the next step of the loadEnumData chain runs with the areas already in place.
     */
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> dataList) {
                areaCodeOptions = dataList;
                listener.onOtherDataLoaded();
            }
        });
    }

    /**
     * The industry list is stored in industryOptions before the listener is called, which lets the
     * loadEnumData chain finish.
     */
    private void loadIndustryData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadIndustryData(new CustomerCreateEditSource.IndustryDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelStringModel> datalist) {
                industryOptions = datalist;
                listener.onOtherDataLoaded();
            }
        });
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        return true;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return true;
    }

    /**
     * This builds a read-only, marked row with a fixed default text and a non-null validator;
     * neither fill method has a case for the key custSource.
     */
    private DynamicFormItem createCustSourceItem() {
        FormItem custSourceItem = new FormItem();

        String key = "custSource";

        custSourceItem.setKey(key);
        custSourceItem.setLabel("客户来源");
        /**渲染表单容器的Provider*/
        TextLayoutOnlyReadProvider textLayoutProvider = Instances.newInstance(TextLayoutOnlyReadProvider.class);
        custSourceItem.setLayoutProvider(textLayoutProvider);
        textLayoutProvider.setShowMark(true);

        textLayoutProvider.setDefaultValue("手动创建"
        );
        custSourceItem.setValidator(new NonNullValidator());
        return custSourceItem;
    }

}
