/*
 * Drives the form for editing an existing customer record: it fetches the record's detail, the
 * "gender" and "custGroup" dictionaries and area data through the shared source, then lays out and
 * fills the form rows. It then turns the submitted rows into a preset-field model plus a map of
 * extension fields and sends both to updateCustomerDetail. The FormPresenter hooks overridden here
 * (loadDefaultData, loadEnumData, addFormItems, bindDefaultData) share inherited state:
 * twoLevelList, which loadAreaData fills and the area picker reads, and genderCategories and
 * groupCategories, whose default flags bindDefaultData resets to match the record. Mobile and
 * landline rows are locked or unlocked per number from the contact entries in the detail.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.OfficialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialEditBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialSubmitCreateModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import android.view.View;

/**
 * The presenter holds the contract view, the data source and the id of the customer being edited.
 * Each network callback reports back by switching the view between progress, error and content
 * states.
 */
public class OfficialEditPresenter extends CustomerFormPresenter implements OfficialEditFormContract.Presenter {
    /**
     * This field is package-private, so the static nested callback classes reach the view through
     * their presenter field.
     */
    OfficialEditFormContract.View view;
    private CustomerCreateEditSource source;
    private Context mContext;
    /**
     * This id selects the record in loadOfficialDetail, and buildBindModel copies it into the
     * preset fields so the update targets the same customer.
     */
    private long customerId;
    private boolean[] sectionFlags = new boolean[3];

    public OfficialEditPresenter(OfficialEditFormContract.View view, Context context, CustomerCreateEditSource source, long customerId) {
        this.view = view;
        this.mContext = context;
        this.source = source;
        this.customerId = customerId;
    }

    @Override
    public void start() {
        // Submit stays disabled until loadEnumData has loaded both the dictionaries and the area
        // data; that step turns it back on.
        view.setSubmitEnabled(false);
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    @Override
    public void validateField(boolean valid, String model) {
        // The JSON string is parsed into submit rows. buildBindModel then splits those rows into
        // the business model (used for the phone check) and the preset and extension fields that
        // are sent.
        List<OfficialSubmitCreateModel> submitCreateModels = parseSubmitModels(model);
        OfficialEditBindModel bindModel = buildBindModel(submitCreateModels);
        PotentialCreateModel.BusinessModel businessModel = bindModel.getBusinessModel();
        OfficialEditPresetFieldsModel officialEditPresetFieldsModel = bindModel.getOfficialEditPresetFieldsModel();
        if (businessModel == null || officialEditPresetFieldsModel == null) {
            return;
        }
        // hasDuplicatePhone is inherited and receives the comma-joined mobile numbers built in
        // buildBindModel. The update is sent only when it returns false; otherwise nothing is
        // submitted from here.
        if (!hasDuplicatePhone(businessModel.telphone)) {
            submitForm(officialEditPresetFieldsModel, bindModel.getExtFieldsMap());
        }
    }

    @Override
    public void submitForm(OfficialEditPresetFieldsModel officialEditPresetFieldsModel, Map<String, String> submitMap) {
        // The dialog opens before the request, and both callbacks dismiss it. Success also shows
        // the form content and a success toast, while failure only closes the dialog.
        view.showDialog(false);
        Map<String, Object> map = new HashMap<>();
        // The request body has two keys: "presetFields" carries the typed model, and "extFields"
        // carries the rowKey-to-value map of the non-retained rows.
        map.put("presetFields", officialEditPresetFieldsModel);
        map.put("extFields", submitMap);
        source.updateCustomerDetail(map, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String s) {
                view.dismissDialog();
                view.showFormContent();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String s) {
                view.dismissDialog();
            }
        });
    }

    @Override
    public void saveCategory(long key, String title, String field, List<FormCategoryModel> modelList) {
        // The chosen category is handed to the inherited setReferResult, which records it for the
        // given field.
        setReferResult(key, title, field, modelList);
    }

    @Override
    protected void showForm(FormManager manager) {

    }

    @Override
    protected void loadDefaultData(final FormPresenter.DefaultDataListener listener) {
        // The progress view is shown while the detail loads. A null detail is treated exactly like
        // a failed load: the listener is told onFail and the error view is shown.
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.loadOfficialDetail(customerId, new CustomerCreateEditSource.EditOfficialDataLoadCallback() {
            @Override
            public void onDetailLoaded(OfficialDetailModel wechatOfficialDefaultModel) {
                if (wechatOfficialDefaultModel == null) {
                    listener.onFail();
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                } else {
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                    listener.onDefaultDataLoaded(wechatOfficialDefaultModel);
                }
            }

            @Override
            public void onDataNotAvailable(String s) {
                listener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected List<String> getEnumDictTypes() {
        // These two dictionary names must match the keys used elsewhere in this class:
        // createGenderItem("gender"), createGroupIdItem("custGroup") and the getDictName lookups
        // in bindDefaultData.
        List<String> list = new ArrayList<>();
        list.add("gender");
        list.add("custGroup");
        return list;
    }

    @Override
    protected void loadEnumData(List<String> dictTypes, final FormPresenter.EnumDataListener listener) {
        // The loads are chained. Area data is requested only after the enum list arrives non-null,
        // and the listener gets onSuccess only once the area callback fires, so twoLevelList is
        // already set when the form uses the enums.
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.loadEnumData(dictTypes, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(final List<CustomerEnumModel> list) {
                if (list == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    listener.onFail();
                } else {
                    loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                        @Override
                        public void onOtherDataLoaded() {
                            view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                            // Submit is re-enabled only on this fully loaded path, which undoes
                            // the disabling done in start.
                            view.setSubmitEnabled(true);
                            listener.onSuccess(list);
                        }
                    });
                }
            }

            @Override
            public void onDataNotAvailable(String s) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected FormManager createFormManager() {
        // The form manager is bound to a fresh, empty CreateFormEntity. Values come later from
        // bindDefaultData through setData.
        CreateFormEntity createFormEntity = new CreateFormEntity();
        return FormManager.create(CreateFormEntity.class).bind(createFormEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        // The cast relies on the default data being the OfficialDetailModel that loadDefaultData
        // passes to onDefaultDataLoaded.
        OfficialDetailModel officialDetailModel = (OfficialDetailModel) defaultData;

        //基本信息
        formManager.addItem(createGroupItem("基本信息"));
        formManager.addItem(createNameItem());
        formManager.addItem(createGenderItem("gender"));
        formManager.addItem(createBirthdayItem());
        formManager.addItem(createGroupIdItem("custGroup", false));
        formManager.addItem(createAreaItem());
        formManager.addItem(createAddressItem());
        formManager.addItem(createRemarkItem());

        //联系信息
        formManager.addItem(createGroupItem("联系信息"));
        // Each of the three mobile slots starts editable (true). A slot is switched to its contact
        // entry's isEnable value only when that entry is matched below.
        boolean phoneFlag1 = true;
        boolean phoneFlag2 = true;
        boolean phoneFlag3 = true;
        List<OfficialDetailModel.ContactWayBusiFlowVo> contactWayBusiFlowVoList = officialDetailModel.getContactWayBusiFlowVos();
        List<OfficialDetailModel.ContactWayBusiFlowVo> phoneList = new ArrayList<>();
        boolean telFlag = true;
        // Contact entries are split by type. Mobile entries go to phoneList for matching by
        // number. Any landline entry that is not enabled clears telFlag, so with several landlines
        // a single locked one locks the telephone row.
        if (contactWayBusiFlowVoList != null) {
            for (int i = 0; i < contactWayBusiFlowVoList.size(); i++) {
                if (officialDetailModel.getContactWayBusiFlowVos().get(i).isMobile()) {//是手机
                    phoneList.add(officialDetailModel.getContactWayBusiFlowVos().get(i));
                } else if (officialDetailModel.getContactWayBusiFlowVos().get(i).isTelphone()) {//是固话
                    if (!officialDetailModel.getContactWayBusiFlowVos().get(i).isEnable()) {//联系方式被锁定
                        telFlag = false;
                    }
                }
            }
        }
        // The mobile phone string is used without a null check, so getBaseInfo and getMobilePhone
        // must be non-null here. It is a comma-separated list whose position decides the slot.
        String phones = officialDetailModel.getBaseInfo().getMobilePhone();
        if (phones.contains(",")) {
            String[] phoneArray = phones.split(",");
            for (int i = 0; i < phoneArray.length; i++) {
                for (int j = 0; j < phoneList.size(); j++) {
                    // Each number is matched by exact string equality against the mobile contacts.
                    // Example: for "a,b", if b equals the phone number of a contact whose isEnable
                    // is false, then i is 1 and phoneFlag2 becomes false, while slot 1 keeps true
                    // unless a matches an entry. Positions past the third are ignored.
                    if (phoneArray[i].equals(phoneList.get(j).getPhoneNum())) {
                        if (i == 0) {
                            phoneFlag1 = phoneList.get(j).isEnable();
                        } else if (i == 1) {
                            phoneFlag2 = phoneList.get(j).isEnable();
                        } else if (i == 2) {
                            phoneFlag3 = phoneList.get(j).isEnable();
                        }
                        // Only the first contact with a matching number decides the slot's flag.
                        break;
                    }
                }
            }
        } else {
            // With a single number, no number comparison is made. The flag comes from the sole
            // mobile contact only when exactly one exists; with zero or several, slot 1 stays
            // editable.
            if (!TextUtils.isEmpty(officialDetailModel.getBaseInfo().getMobilePhone()) && phoneList.size() == 1) {
                phoneFlag1 = phoneList.get(0).isEnable();
            }
        }

        // The form always has three mobile rows, whatever the number of stored phones. The flags
        // computed above decide which of them can be edited.
        formManager.addItem(createTelephone1Item(phoneFlag1));
        formManager.addItem(createTelephone2Item(phoneFlag2));
        formManager.addItem(createTelephone3Item(phoneFlag3));
        formManager.addItem(createEmailItem());
        formManager.addItem(createQqItem());
        formManager.addItem(createTelephoneItem(telFlag));
        formManager.addItem(createWechatItem());
    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {
        OfficialDetailModel officialDetailModel = (OfficialDetailModel) defaultData;
        // Keys are the form row keys. Gender and group are stored as id/text maps whose display
        // text comes from the loaded dictionaries through getDictName. Area uses the record's own
        // area name, and birthday is wrapped in a map under "text".
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("name", officialDetailModel.getBaseInfo().getCustName());
        dataMap.put("gender", createIdTextMap(officialDetailModel.getBaseInfo().getGender(), getDictName("gender", String.valueOf(officialDetailModel.getBaseInfo().getGender()))));
        dataMap.put("areaCode", createIdTextMap(officialDetailModel.getBaseInfo().getAreaCode(), officialDetailModel.getBaseInfo().getArea()));
        dataMap.put("groupId", createIdTextMap(officialDetailModel.getBaseInfo().getGroupId(), getDictName("custGroup", String.valueOf(officialDetailModel.getBaseInfo().getGroupId()))));
        Map<String, String> birthdayMap = new HashMap<>();
        birthdayMap.put("text", officialDetailModel.getBaseInfo().getBirthday());
        dataMap.put("birthday", birthdayMap);
        dataMap.put("address", officialDetailModel.getBaseInfo().getAddress());
        dataMap.put("remark", officialDetailModel.getBaseInfo().getRemark());
        if (!TextUtils.isEmpty(officialDetailModel.getBaseInfo().getMobilePhone())) {
            // A comma-separated list fills up to three phone slots in order. String.split drops
            // trailing empty strings, so "a," gives one part and fills only slot 1. With four or
            // more parts none of the length branches match and no phone slot is filled.
            if (officialDetailModel.getBaseInfo().getMobilePhone().contains(",")) {
                String[] phones = officialDetailModel.getBaseInfo().getMobilePhone().split(",");
                if (phones.length == 1) {
                    dataMap.put("formKeyTelphone1", phones[0]);
                } else if (phones.length == 2) {
                    dataMap.put("formKeyTelphone1", phones[0]);
                    dataMap.put("formKeyTelphone2", phones[1]);
                } else if (phones.length == 3) {
                    dataMap.put("formKeyTelphone1", phones[0]);
                    dataMap.put("formKeyTelphone2", phones[1]);
                    dataMap.put("formKeyTelphone3", phones[2]);
                }
            } else {
                dataMap.put("formKeyTelphone1", officialDetailModel.getBaseInfo().getMobilePhone());
            }
        }
        dataMap.put("email", officialDetailModel.getBaseInfo().getEmail());
        dataMap.put("qq", officialDetailModel.getBaseInfo().getQq());
        dataMap.put("telephone", officialDetailModel.getBaseInfo().getTelephone());
        dataMap.put("wechat", officialDetailModel.getBaseInfo().getWechat());
        // The form values are set first. The category lists are then marked so each picker opens
        // on the record's current choice.
        formManager.setData(dataMap);
        //性别
        if (genderCategories != null && genderCategories.size() > 0) {
            for (int i = 0; i < genderCategories.size(); i++) {
                FormCategoryModel formCategoryModel = genderCategories.get(i);
                // Every entry's default flag is rewritten, so only the entry whose key equals the
                // record's gender stays marked and defaults from an earlier bind do not linger.
                if (formCategoryModel.getKey() == officialDetailModel.getBaseInfo().getGender()) {
                    formCategoryModel.setDefault(true);
                } else {
                    formCategoryModel.setDefault(false);
                }
            }
        }
        //客户分组
        if (groupCategories != null && groupCategories.size() > 0) {
            for (int i = 0; i < groupCategories.size(); i++) {
                FormCategoryModel formCategoryModel = groupCategories.get(i);
                // The customer-group list uses the same rule, keyed by the record's groupId.
                if (formCategoryModel.getKey() == officialDetailModel.getBaseInfo().getGroupId()) {
                    formCategoryModel.setDefault(true);
                } else {
                    formCategoryModel.setDefault(false);
                }
            }
        }
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        // Returning true makes the base presenter fetch the record's detail through
        // loadDefaultData.
        return true;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        // Returning true makes the base presenter fetch the dictionaries and area data through
        // loadEnumData.
        return true;
    }

    //解析提交Model
    private List<OfficialSubmitCreateModel> parseSubmitModels(String json) {
        // fastjson maps each element of the JSON array onto an OfficialSubmitCreateModel.
        return JSON.parseArray(json, OfficialSubmitCreateModel.class);
    }

    //根据提交字段构造bind数据
    public OfficialEditBindModel buildBindModel(List<OfficialSubmitCreateModel> models) {
        OfficialEditBindModel officialEditBindModel = new OfficialEditBindModel();
        PotentialCreateModel.BusinessModel businessModel = new PotentialCreateModel.BusinessModel();
        OfficialEditPresetFieldsModel officialEditPresetFieldsModel = new OfficialEditPresetFieldsModel();
        Map<String, String> extFieldsMap = new LinkedHashMap<>();
        for (OfficialSubmitCreateModel model : models) {

            if (model.isRetained()) {

                //设置客户id
                officialEditPresetFieldsModel.id = customerId;

                List<Boolean> enableValue = model.getEnableValue();
                String key = model.getRowKey();

                // For single-value fields the value is the first saveValue entry, or "" when the
                // list is empty. isEmpty is called without a null check, so a retained row must
                // carry a non-null saveValue list.
                String value = "";
                List<String> saveValue = model.getSaveValue();
                if (!saveValue.isEmpty()) {
                    value = saveValue.get(0);
                }
                if (TextUtils.equals(key, "custName")) {
                    businessModel.name = value;
                    officialEditPresetFieldsModel.custName = value;
                }
                if (TextUtils.equals(key, "gender")) {
                    if (!TextUtils.isEmpty(value)) {
                        // The gender value must be numeric, because Long.valueOf throws
                        // NumberFormatException otherwise. An empty gender becomes 0 in
                        // businessSource and "" in the preset fields.
                        businessModel.businessSource = Long.valueOf(value);
                        officialEditPresetFieldsModel.gender = value;
                    } else {
                        businessModel.businessSource = 0L;
                        officialEditPresetFieldsModel.gender = "";
                    }
                }
                if (TextUtils.equals(key, "birthday")) {
                    if (!TextUtils.isEmpty(value)) {
                        officialEditPresetFieldsModel.birthday = value;
                        // The birthday value is stored as text and also parsed as a long, so it
                        // must be all digits. An empty birthday becomes 0 and "".
                        businessModel.birthday = Long.valueOf(value);
                    } else {
                        businessModel.birthday = 0L;
                        officialEditPresetFieldsModel.birthday = "";
                    }
                }
                if (TextUtils.equals(key, "groupId")) {
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.businessTime = Long.valueOf(value);
                        officialEditPresetFieldsModel.groupId = value;
                    } else {
                        // An empty group is stored as -1 in businessTime and "" in the preset
                        // fields.
                        businessModel.businessTime = -1L;
                        officialEditPresetFieldsModel.groupId = "";
                    }
                }
                if (TextUtils.equals(key, "areaCode")) {
                    if (!TextUtils.isEmpty(value)) {
                        // For a composite area value the last segment is taken. Example: "10_1001"
                        // splits into ["10","1001"], and the all-digit "1001" becomes the area
                        // code. A non-digit last segment falls back to -1 and "".
                        if (value.contains("_")) {
                            String[] str = value.split("_");
                            if (str.length > 0 && TextUtils.isDigitsOnly(str[str.length - 1])) {
                                officialEditPresetFieldsModel.areaCode = str[str.length - 1];
                                businessModel.areaCode = Long.valueOf(str[str.length - 1]);
                            } else {
                                businessModel.areaCode = -1L;
                                officialEditPresetFieldsModel.areaCode = "";
                            }
                        } else {
                            // A value with no underscore is used as it is and must parse as a
                            // long.
                            officialEditPresetFieldsModel.areaCode = value;
                            businessModel.areaCode = Long.valueOf(value);
                        }
                    } else {
                        businessModel.areaCode = -1L;
                        officialEditPresetFieldsModel.areaCode = "";
                    }
                }
                if (TextUtils.equals(key, "address")) {
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.address = value;
                        officialEditPresetFieldsModel.address = value;
                    } else {
                        businessModel.address = "";
                        officialEditPresetFieldsModel.address = "";
                    }
                }
                if (TextUtils.equals(key, "remark")) {
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.remark = value;
                        officialEditPresetFieldsModel.remark = value;
                    } else {
                        businessModel.remark = "";
                        officialEditPresetFieldsModel.remark = "";
                    }
                }
                StringBuilder telphone = new StringBuilder();
                // The mobile row carries three lists aligned by index: showValue holds the
                // numbers, saveValue the ids and enableValue the readOnly flags. Example:
                // showValue ["a","b"], saveValue ["7"] and enableValue [true] give a (id 7,
                // readOnly true) and b (id null, readOnly false), with telphone set to "a,b".
                if (TextUtils.equals(model.getRowKey(), "mobilePhone")) {
                    List<String> mobilePhoneShowValue = model.getShowValue();
                    List<MobilePhoneModel> mobilePhoneModelList = new ArrayList<>();
                    if (mobilePhoneShowValue != null) {
                        int count = mobilePhoneShowValue.size();
                        int idCount = 0;
                        int enableValueCount = 0;
                        if (saveValue != null) {
                            idCount = saveValue.size();
                        }
                        if (enableValue != null) {
                            enableValueCount = enableValue.size();
                        }
                        for (int i = 0; i < count; i++) {
                            MobilePhoneModel m = new MobilePhoneModel();
                            String number = mobilePhoneShowValue.get(i);
                            m.number = number;
                            telphone.append(number).append(",");
                            if (i < idCount && saveValue != null) {
                                // Ids are parsed with Long.valueOf, so every present saveValue
                                // entry on this row must be numeric.
                                m.id = Long.valueOf(saveValue.get(i));
                            } else {
                                m.id = null;
                            }
                            if (i < enableValueCount && enableValue != null) {
                                m.readOnly = enableValue.get(i);
                            } else {
                                m.readOnly = false;
                            }
                            mobilePhoneModelList.add(m);
                        }
                        if (telphone.length() > 0) {
                            // The trailing comma added after the last number is removed, so the
                            // joined string has only separating commas.
                            if (telphone.charAt(telphone.length() - 1) == ',') {
                                telphone.deleteCharAt(telphone.length() - 1);
                            }
                        }
                        businessModel.telphone = telphone.toString();
                        officialEditPresetFieldsModel.mobilePhone = mobilePhoneModelList;
                    }
                }
                if (TextUtils.equals(key, "email")) {
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.mail = value;
                        officialEditPresetFieldsModel.email = value;
                    } else {
                        businessModel.mail = "";
                        officialEditPresetFieldsModel.email = "";
                    }
                }
                if (TextUtils.equals(key, "qq")) {
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.qq = value;
                        officialEditPresetFieldsModel.qq = value;
                    } else {
                        businessModel.qq = "";
                        officialEditPresetFieldsModel.qq = "";
                    }
                }
                // Only the first landline is kept. Its id is parsed from the first saveValue
                // entry, readOnly comes from the first enableValue, and the number is also stored
                // in businessScope. Nothing is set when showValue is null or empty.
                if (TextUtils.equals(key, "telephone")) {
                    List<String> telephones = model.getShowValue();
                    if (telephones != null && telephones.size() > 0) {
                        TelephoneModel telephoneModel = new TelephoneModel();
                        String temp = telephones.get(0);
                        if (enableValue != null && enableValue.size() > 0) {
                            telephoneModel.readOnly = enableValue.get(0);
                        } else {
                            telephoneModel.readOnly = false;
                        }
                        if (saveValue != null && saveValue.size() > 0) {
                            telephoneModel.id = Long.valueOf(value);
                        } else {
                            telephoneModel.id = null;
                        }
                        businessModel.businessScope = temp;
                        telephoneModel.number = temp;
                        officialEditPresetFieldsModel.telephone = telephoneModel;
                    }
                }
                if (TextUtils.equals(key, "wechat")) {
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.wechat = value;
                        officialEditPresetFieldsModel.wechat = value;
                    } else {
                        businessModel.wechat = "";
                        officialEditPresetFieldsModel.wechat = "";
                    }
                }

            } else {

                // Extension rows join all their saved values with commas. Example: ["1","2"] gives
                // "1,2", and an empty list gives "". The LinkedHashMap keeps submission order, and
                // a repeated rowKey overwrites the earlier value.
                List<String> saveValue = model.getSaveValue();
                StringBuilder value = new StringBuilder();
                if (!saveValue.isEmpty()) {
                    for (String string : saveValue) {
                        value.append(string).append(",");
                    }
                } else {
                    value.append("");
                }
                if (value.length() > 0) {
                    if (value.charAt(value.length() - 1) == ',') {
                        value.deleteCharAt(value.length() - 1);
                    }
                }
                extFieldsMap.put(model.getRowKey(), value.toString());
            }
        }
        // All three parts are always attached, even when no rows matched, so callers get non-null
        // business and preset models.
        officialEditBindModel.setBusinessModel(businessModel);
        officialEditBindModel.setOfficialEditPresetFieldsModel(officialEditPresetFieldsModel);
        officialEditBindModel.setExtFieldsMap(extFieldsMap);
        return officialEditBindModel;
    }

    //填充选择字段数据
    @Override
    protected void setReferSelection(String referTitle, String defaultName, String field, List<FormCategoryModel> modelList) {
        // The category picker is shown with the field's title, current name and options.
        view.showCategoryPicker(referTitle, defaultName, field, modelList);
    }

    @Override
    protected void setFieldValue(String rowKey, String msg) {
        // Validation messages from the base presenter are shown next to the row with the given
        // key.
        view.showFieldError(rowKey, msg);
    }

    @Override
    protected void setReferFieldValue(String title, String rowKey, String name) {
        // The area picker always opens under the "areaCode" key with the two-level list from
        // loadAreaData. The title parameter is not passed to it.
        view.showTwoLevelPicker("areaCode", rowKey, name, twoLevelList);
    }

    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> list) {
                // The area list is stored in the inherited twoLevelList before the listener fires,
                // so later picker calls see it.
                twoLevelList = list;
                listener.onOtherDataLoaded();
            }
        });
    }

    /**
     * This callback forwards dictionary results to the presenter's view. Its presenter field is
     * not set by any constructor, so it must be assigned before the source calls back. A null map
     * is ignored, and a failure message is shown as a toast.
     */
    static class DictPickerCallback implements CustomerCreateEditSource.OnDictTypeDataCallback {

        OfficialEditPresenter presenter;

        @Override
        public void onDataFinish(LinkedHashMap<String, DictList.DictModel> map) {
            if (map != null) {
                presenter.view.showDictPicker(map);
            }
        }

        @Override
        public void onDataNotAvailable(String s) {
            presenter.view.showToast(s);
        }
    }

    /**
     * This listener forwards the view that failed validation to the presenter's view so it can
     * scroll to it. Its presenter field must be assigned before use.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {

        OfficialEditPresenter presenter;

        @Override
        public void onValidateFail(View view) {
            presenter.view.scrollToErrorView(view);
        }
    }
}
