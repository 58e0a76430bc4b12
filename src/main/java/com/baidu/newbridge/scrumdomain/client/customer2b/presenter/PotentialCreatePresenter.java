/*
 * Drives a form for creating a potential customer, from loading the form definition through
 * duplicate checks to saving. start() shows a dialog, disables submit and requests the form JSON.
 * The enum load then fetches area data and industry data in a chain, and only when all three have
 * arrived does it show the content and enable submit. On submit, the JSON array of field values is
 * turned into a business model, a preset-fields model and an extension-field map by
 * buildBindModel. A phone duplicate check comes next, then a company repeat check, and only then a
 * save through savePresetFields. The view, the data source and inherited option lists such as
 * areaCodeOptions, industryOptions and followUpDegreeCategories are shared across these
 * asynchronous callbacks.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.PotentialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.FormJsonModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialCreateBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialPresetFields;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialSubmitCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.view.PotentialCreateFragment;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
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

/**
 * Fills in the CustomerFormPresenter hooks: it fetches enum data but not default data, and it
 * supplies the form manager, the items, contact pre-filling and how the form is shown. It also
 * implements the contract's submit, save and claim operations.
 */
public class PotentialCreatePresenter extends CustomerFormPresenter implements
        PotentialCreateFormContract.Presenter {

    /**
     * Package-private so the nested static callback classes can reach the view through their
     * presenter reference.
     */
    PotentialCreateFormContract.View view;

    private Context mContext;
    /**
     * The one data source for form JSON, repeat checks, saving, enum dictionaries, area options
     * and industry options.
     */
    private CustomerCreateEditSource source;
    /**
     * May be null; only bindDefaultData reads it, to pre-fill the contact fields.
     */
    private ContactModel contact;
    /**
     * One visibility flag for each of the three mobile-phone rows; addFormItems sets all three to
     * true before building those rows.
     */
    private boolean[] fieldVisible = new boolean[3];
    
    /**
     * Only stores its collaborators; nothing is loaded until start() is called.
     */
    public PotentialCreatePresenter(PotentialCreateFormContract.View baseView,
                                    Context context, CustomerCreateEditSource source,
                                    ContactModel contactModel) {
        this.view = baseView;
        this.mContext = context;
        this.source = source;
        this.contact = contactModel;
    }

    @Override
    public void start() {
        // The dialog stays up until the form-JSON callback dismisses it, and submit stays disabled
        // until loadEnumData has finished its enum, area and industry chain.
        view.showDialog(true);
        view.setSubmitEnabled(false);
        loadForm();
        // Runs right after the form request is issued, without waiting for its callback.
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    /**
     * Requests the form definition for "PotCustBo". Both outcomes dismiss the dialog. A null model
     * applies no defaults, and a null failure message shows no toast.
     */
    private void loadForm() {
        source.loadFormJson("FORM", "PotCustBo", new CustomerCreateEditSource.FormJsonModelCallBack() {
            @Override
            public void onFormJsonLoaded(FormJsonModel formJsonModel) {
                view.dismissDialog();
                if (formJsonModel != null) {
                    view.setDefaultValue(formJsonModel.getData());
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
                if (msg != null) {
                    view.showToast(msg);
                }
            }
        });
    }

    /**
     * Uses fastjson to turn the submitted JSON array into one PotentialSubmitCreateModel per form
     * row.
     */
    private List<PotentialSubmitCreateModel> parseSubmitItems(String submitValue) {
        return JSON.parseArray(submitValue, PotentialSubmitCreateModel.class);
    }

    @Override
    public void submitForm(boolean isSkip, String submitValue) {
        List<PotentialSubmitCreateModel> items = parseSubmitItems(submitValue);
        PotentialCreateBindModel checiModel = buildBindModel(items);
        PotentialCreateModel.BusinessModel businessModel = checiModel.getBusinessModel();
        PotentialBasePresetFieldsModel potentialBasePresetFieldsModel = checiModel.getPotentialBasePresetFieldsModel();

        // If buildBindModel caught an exception, its setters were never reached, so this check is
        // where a failed bind stops the submit without any message.
        if (businessModel != null && potentialBasePresetFieldsModel != null) {
            // telphone holds every non-empty mobile number joined with commas. For example, show
            // values "111" and "222" give "111,222".
            if (!hasDuplicatePhone(businessModel.telphone)) {
                checkCompanyRepeat(checiModel);
            }
        }
    }

    /**
     * The three parts are copied into final locals so the anonymous callback can capture them
     * after the asynchronous check returns.
     */
    private void checkCompanyRepeat(PotentialCreateBindModel checiModel) {
        final PotentialCreateModel.BusinessModel businessModel = checiModel.getBusinessModel();
        final PotentialBasePresetFieldsModel basePresetFields = checiModel.getPotentialBasePresetFieldsModel();
        final Map extFieldsMap = checiModel.getExtFieldsMap();
        view.showDialog(false);
        // Only the company name is sent for the repeat check; contact details are not part of this
        // request.
        source.checkSimpleRepeat(businessModel.company, new CustomerCreateEditSource.CheckSimpleRepeatLoadCallback() {
            @Override
            public void onCheckFinish(CustomerSimpleContactResultModel openResult) {
                view.dismissDialog();
                // When the open filter is not hit, only a repeat that belongs to the user and is
                // in closed status blocks the save. Any other result goes straight to
                // savePresetFields.
                if (!openResult.openFilter()) {
                    if (openResult.isRepeatMySelfCloseStatus()) {
                        String companyRepeatCloseStatusTip = ContactCheckUtils.getCompanyRepeatCloseStatusTip(businessModel.company, 0);
                        // The preset fields, extension fields and tip are handed back to the view,
                        // which lets it show the conflict without losing what was entered.
                        view.fillPresetFields(basePresetFields, extFieldsMap,
                                companyRepeatCloseStatusTip);
                        // Returning here keeps the save on the next line from running after the
                        // conflict is shown.
                        return;
                    }
                    savePresetFields(basePresetFields, extFieldsMap);
                } else {
                    // When the open filter is hit, the tip is built from the hit details. Only
                    // repeatFrom 0 leads to a save; 1 and every other value show the contact
                    // result instead.
                    String companyRepeatOpenStatusTip = ContactCheckUtils.getCompanyRepeatOpenStatusTip(
                            businessModel.company, openResult.getOpenFilterHit());
                    // Worked through: repeatFrom 1 shows the result, 0 saves, and 2 or -1 reach
                    // the final else and also show the result.
                    if (openResult.getOpenFilterHit().getRepeatFrom() == 1) {
                        view.showContactResult(openResult.getOpenFilterHit().getRepeatFrom(),
                                openResult, companyRepeatOpenStatusTip);
                    } else if (openResult.getOpenFilterHit().getRepeatFrom() == 0) {
                        savePresetFields(basePresetFields, extFieldsMap);
                    } else {
                        view.showContactResult(openResult.getOpenFilterHit().getRepeatFrom(),
                                openResult, companyRepeatOpenStatusTip);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                // A failed check only dismisses the dialog; nothing is saved and no message is
                // shown, so the user can submit again.
                view.dismissDialog();
            }
        });
    }

    @Override
    public void savePresetFields(PotentialBasePresetFieldsModel presetFieldsModel,
                                 Map<String, String> extFieldsMap) {
        view.showDialog(false);
        Map<String, Object> params = new HashMap<>();
        params.put("presetFields", presetFieldsModel);
        params.put("extFields", extFieldsMap);
        source.saveCustomer(params, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                view.dismissDialog();
                // The form is reset only on success. On failure it stays filled so the user can
                // retry without entering everything again.
                view.resetForm();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });

    }

    @Override
    public void claimPotentials(List<Long> potentailIds, final PotentialCreateFragment.ClaimPotential claimPotential) {
        CustomerRepository.getInstance().applyPotentialCustomers(potentailIds, new CustomerMainSource.ApplyPotCustsCallback() {
            @Override
            public void onApplyResult(String customer) {
                view.setPlaceholder(customer);
                claimPotential.onSuccess();
            }
        });
    }

    /**
     * Each row flagged as retained is matched by rowKey against a fixed set of known keys and
     * copied into both the business model and the preset-fields model. Rows not retained become
     * extension fields. Numeric fields are parsed with Long.valueOf, and any exception is caught,
     * which leaves the returned model without business, preset or extension data. For example,
     * gender "1" becomes 1L and "1", while an empty gender becomes 0L and "".
     */
    public PotentialCreateBindModel buildBindModel(List<PotentialSubmitCreateModel> items) {

        PotentialCreateBindModel model = new PotentialCreateBindModel();
        try {
            StringBuilder sb;
            PotentialCreateModel.BusinessModel businessModel = new PotentialCreateModel.BusinessModel();
            PotentialPresetFields potentialPresetFields = new PotentialPresetFields();
            // Insertion order is kept, so extension fields are sent in the order they were
            // submitted.
            Map<String, String> extFieldsMap = new LinkedHashMap<>();
            for (PotentialSubmitCreateModel item : items) {
                if (item.isRetained()) {
                    String rowKey = item.getRowKey();
                    // A null saveValue throws inside the try block and stops the whole bind, not
                    // just this row.
                    List<String> saveValue = item.getSaveValue();
                    // Despite its name, this holds "" rather than null when the row has no saved
                    // value.
                    String firstOrNull = "";
                    if (!saveValue.isEmpty()) {
                        firstOrNull = saveValue.get(0);
                    }
                    // The keys are tested by independent ifs, not else-ifs; each row matches at
                    // most one key anyway, because rowKey is a single value.
                    if (TextUtils.equals(rowKey, "company")) { // 公司名称
                        businessModel.company = firstOrNull;
                        potentialPresetFields.company = firstOrNull;
                    }
                    if (TextUtils.equals(rowKey, "industryId")) { // 所属行业
                        businessModel.industryId = firstOrNull;
                        potentialPresetFields.industryId = firstOrNull;
                    }
                    if (TextUtils.equals(rowKey, "mainBusiness")) { // 经营范围
                        businessModel.mainBusiness = firstOrNull;
                        potentialPresetFields.mainBusiness = firstOrNull;
                    }
                    if (TextUtils.equals(rowKey, "registeredCapital")) { // 注册资金
                        businessModel.registeredCapital = firstOrNull;
                        potentialPresetFields.registeredCapital = firstOrNull;
                    }
                    if (TextUtils.equals(rowKey, "companyLegalName")) { // 法人
                        businessModel.companyLegalName = firstOrNull;
                        potentialPresetFields.companyLegalName = firstOrNull;
                    }
                    // This row reads the displayed value rather than the saved value, and only its
                    // first entry is used.
                    if (TextUtils.equals(rowKey, "companyPhone")) { // 公司电话
                        List<String> showvalue = item.getShowValue();
                        if (showvalue != null && showvalue.size() > 0) {
                            PhoneModel phoneModel = new PhoneModel();
                            businessModel.companyPhone = showvalue.get(0);
                            phoneModel.number = businessModel.companyPhone;
                            potentialPresetFields.companyPhone = phoneModel;
                        }
                    }
                    if (TextUtils.equals(rowKey, "companyEmail")) { // 公司邮箱
                        businessModel.companyEmail = firstOrNull;
                        potentialPresetFields.companyEmail = firstOrNull;
                    }
                    if (TextUtils.equals(rowKey, "companyWebsite")) { // 公司官网
                        businessModel.companyWebsite = firstOrNull;
                        potentialPresetFields.companyWebsite = firstOrNull;
                    }
                    if (TextUtils.equals(rowKey, "potCustName")) {  // 联系人
                        businessModel.name = firstOrNull;
                        potentialPresetFields.potCustName = firstOrNull;
                    }
                    // An empty gender is sent as 0L in the business model, while the preset model
                    // gets "".
                    if (TextUtils.equals(rowKey, "gender")) {   // 性别
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.gender = Long.valueOf(firstOrNull);
                            potentialPresetFields.gender = firstOrNull;
                        } else {
                            businessModel.gender = 0L;
                            potentialPresetFields.gender = "";
                        }
                    }
                    // Only the preset model receives this field; the business model has no
                    // counterpart, and an empty value stays "".
                    if (TextUtils.equals(rowKey, "potCustSource")) {   // 潜客来源
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            potentialPresetFields.potCustSource = firstOrNull;
                        } else {
                            potentialPresetFields.potCustSource = "";
                        }
                    }
                    if (TextUtils.equals(rowKey, "potCustStatus")) { // 潜客状态
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            potentialPresetFields.potCustStatus = firstOrNull;
                        } else {
                            potentialPresetFields.potCustStatus = "";
                        }
                    }
                    // A non-empty birthday must parse as a long, or the exception aborts the whole
                    // bind; an empty one becomes 0.
                    if (TextUtils.equals(rowKey, "birthday")) { // 生日
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            potentialPresetFields.birthday = firstOrNull;
                            businessModel.birthday = Long.valueOf(firstOrNull);
                        } else {
                            businessModel.birthday = 0l;
                            potentialPresetFields.birthday = "";
                        }
                    }
                    // An empty follow-up degree uses -1 instead of the 0 used for gender and
                    // birthday; groupId below does the same.
                    if (TextUtils.equals(rowKey, "followUpDegree")) {  // 跟进程度
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.followUpDegree = Long.valueOf(firstOrNull);
                            potentialPresetFields.followUpDegree = firstOrNull;
                        } else {
                            businessModel.followUpDegree = -1L;
                            potentialPresetFields.followUpDegree = "";
                        }
                    }
                    if (TextUtils.equals(rowKey, "groupId")) {  // 分组
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.groupId = Long.valueOf(firstOrNull);
                            potentialPresetFields.groupId = firstOrNull;
                        } else {
                            businessModel.groupId = -1L;
                            potentialPresetFields.groupId = "";
                        }
                    }
                    // Example: "12_34" splits into ["12","34"], and the last segment "34" is all
                    // digits, so the code becomes "34" and 34L. "12_ab" has a non-digit last
                    // segment, so it becomes "" and -1. "_" splits to an empty array and also
                    // gives -1. A value without "_" is parsed directly and throws if it is not
                    // numeric.
                    if (TextUtils.equals(rowKey, "areaCode")) { // 地区
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            // an "_"-joined path keeps the area code in its last segment
                            if (firstOrNull.contains("_")) {
                                String[] areas = firstOrNull.split("_");
                                if (areas.length > 0 && TextUtils.isDigitsOnly(areas[areas.length - 1])) {
                                    potentialPresetFields.areaCode = areas[areas.length - 1];
                                    businessModel.areaCode = Long.valueOf(areas[areas.length - 1]);
                                } else {
                                    businessModel.areaCode = -1L;
                                    potentialPresetFields.areaCode = "";
                                }
                            } else {
                                potentialPresetFields.areaCode = firstOrNull;
                                businessModel.areaCode = Long.valueOf(firstOrNull);
                            }
                        } else {
                            businessModel.areaCode = -1L;
                            potentialPresetFields.areaCode = "";
                        }

                    }
                    if (TextUtils.equals(rowKey, "address")) { // 地址
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.address = firstOrNull;
                            potentialPresetFields.address = firstOrNull;
                        } else {
                            businessModel.address = "";
                            potentialPresetFields.address = "";
                        }
                    }
                    if (TextUtils.equals(rowKey, "remark")) { // 备注
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.remark = firstOrNull;
                            potentialPresetFields.remark = firstOrNull;
                        } else {
                            businessModel.remark = "";
                            potentialPresetFields.remark = "";
                        }
                    }
                    // A fresh builder for each row keeps numbers from an earlier row out of this
                    // row's joined string.
                    sb = new StringBuilder();
                    // Every non-empty displayed mobile number becomes a PhoneModel, and all of
                    // them are joined with commas for the business model. Example:
                    // ["111","","222"] gives "111,222" and two PhoneModels.
                    if (TextUtils.equals(rowKey, "mobilePhone")) {  // 手机
                        List<String> showvalue = item.getShowValue();
                        List<PhoneModel> phones = new ArrayList<>();
                        for (int i = 0; i < showvalue.size(); i++) {
                            String s = showvalue.get(i);
                            if (s != null && !TextUtils.isEmpty(s)) {
                                PhoneModel phoneModel = new PhoneModel();
                                sb.append(s);
                                sb.append(",");
                                phoneModel.number = s;
                                phones.add(phoneModel);
                            }
                        }
                        // Removes the trailing separator left after the last number; when the list
                        // is empty the string stays "".
                        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        businessModel.telphone = sb.toString();
                        potentialPresetFields.mobilePhone = phones;
                    }
                    if (TextUtils.equals(rowKey, "email")) { // 邮箱
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.mail = firstOrNull;
                            potentialPresetFields.email = firstOrNull;
                        } else {
                            businessModel.mail = "";
                            potentialPresetFields.email = "";
                        }
                    }
                    if (TextUtils.equals(rowKey, "qq")) {   // QQ
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.qq = firstOrNull;
                            potentialPresetFields.qq = firstOrNull;
                        } else {
                            businessModel.qq = "";
                            potentialPresetFields.qq = "";
                        }
                    }
                    // The landline is stored as homePhone in the business model and wrapped in a
                    // PhoneModel for the preset fields, using only the first displayed value.
                    if (TextUtils.equals(rowKey, "telephone")) {  // 固定电话
                        List<String> showvalue = item.getShowValue();
                        if (showvalue != null && showvalue.size() > 0) {
                            PhoneModel phoneModel = new PhoneModel();
                            businessModel.homePhone = showvalue.get(0);
                            phoneModel.number = businessModel.homePhone;
                            potentialPresetFields.telephone = phoneModel;
                        }
                    }
                    if (TextUtils.equals(rowKey, "wechat")) {   // 微信
                        if (!TextUtils.isEmpty(firstOrNull)) {
                            businessModel.wechat = firstOrNull;
                            potentialPresetFields.wechat = firstOrNull;
                        } else {
                            businessModel.wechat = "";
                            potentialPresetFields.wechat = "";
                        }
                    }
                } else {
                    // other fields are submitted as comma-joined extension fields
                    List<String> saveValue = item.getSaveValue();
                    // Example: saved values ["x","y"] give "x,y" under the row's key. A row with
                    // no saved values adds no entry at all.
                    sb = new StringBuilder();
                    if (!saveValue.isEmpty()) {
                        for (String s : saveValue) {
                            sb.append(s);
                            sb.append(",");
                        }
                        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        extFieldsMap.put(item.getRowKey(), sb.toString());
                    }
                }
            }

            model.setBusinessModel(businessModel);
            model.setPotentialBasePresetFieldsModel(potentialPresetFields);
            model.setExtFieldsMap(extFieldsMap);
        } catch (Exception e) {
            // The stack trace is printed and the model is returned only partly set, so
            // submitForm's null check stops the submit.
            e.printStackTrace();
        }

        return model;
    }

    @Override
    public void loadCategory(long groupId, String key, String title, List<FormCategoryModel> items) {
        applyReferResult(groupId, key, title, items);
    }

    @Override
    public void loadCategoryChildren(String parentKey, String currentKey, String title, List<FormCategoryModel> items) {
        applyReferResultText(parentKey, currentKey, title, items);
    }

    @Override
    protected void loadEnumData(List<String> list, FormPresenter.EnumDataListener listener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.loadEnumData(list, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(final List<CustomerEnumModel> customerEnumModelList) {
                if (customerEnumModelList == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    listener.onFail();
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
                                listener.onSuccess(customerEnumModelList);
                            }
                        });
                    }
                });
            }

            @Override
            public void onDataNotAvailable(String str) {
                listener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected List<String> getEnumDictTypes() {
        List<String> newList = new ArrayList<>();
        newList.add("gender");
        newList.add("potCustGroup");
        newList.add("potCustSource");
        newList.add("potCustStatus");
        newList.add("followUpDegree");
        return newList;
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity customerCreateEditFormEntity = new CreateFormEntity();
        return FormManager.of(CreateFormEntity.class)
                .bind(customerCreateEditFormEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        // 公司信息部分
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
        formManager.addItem(createPotCustSourceItem());
        formManager.addItem(createFollowUpItem());
        formManager.addItem(createGroupIdItem("potCustGroup", true));
        formManager.addItem(createPotentialStatusItem());
        formManager.addItem(createRemarkItem());

        formManager.addItem(createGroupItem("联系信息"));
        formManager.addItem(createNameItem());

        for (int i = 0; i < fieldVisible.length; i++) {
            fieldVisible[i] = true;
        }

        formManager.addItem(createPhone1Item(fieldVisible[0], true));
        formManager.addItem(createPhone2Item(fieldVisible[1]));
        formManager.addItem(createPhone3Item(fieldVisible[2]));

        formManager.addItem(createGenderItem("gender"));
        formManager.addItem(createBirthdayItem());
        formManager.addItem(createWechatItem());
        formManager.addItem(createQqItem());
        formManager.addItem(createTelephoneItem(true));
        formManager.addItem(createEmailItem());
    }

    private DynamicFormItem createPotentialStatusItem() {
        // A read-only row under key "potentialStatus" with a fixed default value, required by a
        // NonNullValidator.
        FormItem formItem = new FormItem();
        formItem.setKey("potentialStatus");
        formItem.setLabel("潜客状态");
        TextLayoutOnlyReadProvider potCustStatusTitleProvider = Instances.newInstance(TextLayoutOnlyReadProvider.class);
        formItem.setLayoutProvider(potCustStatusTitleProvider);
        potCustStatusTitleProvider.setShowMark(true);
        potCustStatusTitleProvider.setDefaultValue("待跟进");
        formItem.setValidator(new NonNullValidator());
        return formItem;
    }

    private DynamicFormItem createFollowUpItem() {
        // The follow-up categories are read from the loaded enum data while the item is built and
        // kept in followUpDegreeCategories. The click handler sends them to the picker along with
        // the row's current text as the selected id.
        FormItem formItem = new FormItem();
        formItem.setKey("followUpDegree");
        formItem.setLabel("跟进程度");
        final ReferLayoutProvider referProvider = Instances.newInstance(ReferLayoutProvider.class);
        formItem.setLayoutProvider(referProvider);
        formItem.setHint("请选择");
        followUpDegreeCategories = getEnumCategories("followUpDegree");
        // Guards against Instances.newInstance returning null; in that case the row is built
        // without an icon or click handling.
        if (referProvider != null) {
            referProvider.setIconVisible(true);
            referProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentId = referProvider.getContentView().getText().toString();
                    view.showCategoryPicker("followUpDegree", "跟进程度", currentId, followUpDegreeCategories);
                }
            });
        }
        return formItem;
    }

    private DynamicFormItem createPotCustSourceItem() {
        // A read-only, required row for the customer source, shown with a fixed default value.
        FormItem formItem = new FormItem();
        formItem.setKey("potCustSource");
        formItem.setLabel("潜客来源");
        TextLayoutOnlyReadProvider potCustSourceProvider = Instances.newInstance(TextLayoutOnlyReadProvider.class);
        formItem.setLayoutProvider(potCustSourceProvider);
        potCustSourceProvider.setShowMark(true);
        potCustSourceProvider.setDefaultValue("销售自拓");
        formItem.setValidator(new NonNullValidator());
        return formItem;
    }

    @Override
    protected void selectCategory(String title, String submitId, String currentId, List<FormCategoryModel> models) {
        view.showCategoryPicker(title, submitId, currentId, models);
    }

    @Override
    protected void onBirthdaySelected(String enName, String chName) {
        view.showFieldError(enName, chName);
    }

    @Override
    protected void selectArea(String title, String submitId, String defaultId, List<TwoLevelModel> areaOptions) {
        view.showTwoLevelPicker(title, submitId, defaultId, areaOptions);
    }

    @Override
    protected void selectIndustry(String title, String submitId, String defaultId, List<TwoLevelStringModel> industryOptions) {
        view.showTwoLevelStringPicker(title, submitId, defaultId, industryOptions);
    }

    /**
     * The options are stored in the inherited areaCodeOptions before the listener is notified, so
     * the next step in the chain and the area picker see them.
     */
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener loadSuccessListener) {
        source.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> models) {
                areaCodeOptions = models;
                loadSuccessListener.onOtherDataLoaded();
            }
        });
    }

    /**
     * Stores industryOptions before notifying; in loadEnumData this is the last step before submit
     * is enabled.
     */
    private void loadIndustryData(final FormPresenter.OtherDataDataLoadSuccessListener loadSuccessListener) {
        source.loadIndustryData(new CustomerCreateEditSource.IndustryDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelStringModel> industryModels) {
                industryOptions = industryModels;
                loadSuccessListener.onOtherDataLoaded();
            }
        });
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        return false;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return true;
    }

    @Override
    protected void loadDefaultData(FormPresenter.DefaultDataListener listener) {

    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {
        Map properties = new HashMap<>();
        // pre-fill the form with the given contact's data
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getName())) {
                properties.put("name", contact.getName());
            }
            if (!TextUtils.isEmpty(contact.getHomeNumber())) {
                properties.put("telephone", contact.getHomeNumber());
            }
            if (!TextUtils.isEmpty(contact.getMail())) {
                properties.put("email", contact.getMail());
            }
            if (contact.getMobiles() != null && contact.getMobiles().size() > 0) {
                properties.put("formKeyTelphone1", contact.getMobiles().get(0));
            }
        }
        if (properties.size() > 0) {
            formManager.setValues(properties);
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.showForm(formManager);
    }

    /**
     * Writes the claim result into the view's placeholder; its presenter field must be set before
     * onApplyResult runs, or the call throws.
     */
    static class ApplyResultCallback implements CustomerMainSource.ApplyPotCustsCallback {
        PotentialCreatePresenter presenter;

        @Override
        public void onApplyResult(String customer) {
            presenter.view.setPlaceholder(customer);
        }
    }

    /**
     * Sorts results by filterOpenFlag. With flag 0, an empty closed-filter hit list saves, and any
     * hits give a tip through fillPresetFields. With flag 1, the repeatFrom rule matches
     * checkCompanyRepeat. Any other flag only dismisses the dialog. The presenter and presetFields
     * must be set before the callback runs.
     */
    static class SimpleRepeatCheckCallback implements CustomerCreateEditSource.CheckSimpleRepeatLoadCallback {
        Map extFieldsMap;
        PotentialCreatePresenter presenter;
        PotentialBasePresetFieldsModel presetFields;

        @Override
        public void onCheckFinish(CustomerSimpleContactResultModel result) {
            presenter.view.dismissDialog();
            if (result.getFilterOpenFlag() == 0) {
                if (result.getCloseFilterHit().isEmpty()) {
                    presenter.savePresetFields(presetFields, extFieldsMap);
                } else {
                    String tip = ContactCheckUtils.checkResult(result.getCloseFilterHit(), 0);
                    presenter.view.fillPresetFields(presetFields, extFieldsMap, tip);
                }
            } else if (result.getFilterOpenFlag() == 1) {
                String tip = ContactCheckUtils.checkSimpleResult(result.getOpenFilterHit().getContactWays(),
                        result.getOpenFilterHit().getRepeatFrom());
                if (result.getOpenFilterHit().getRepeatFrom() == 1) {
                    presenter.view.showContactResult(result.getOpenFilterHit().getRepeatFrom(), result, tip);
                } else if (result.getOpenFilterHit().getRepeatFrom() == 0) {
                    presenter.savePresetFields(presetFields, extFieldsMap);
                } else {
                    presenter.view.showContactResult(result.getOpenFilterHit().getRepeatFrom(), result, tip);
                }
            }
        }

        @Override
        public void onDataNotAvailable(String msg) {
            presenter.view.dismissDialog();
        }
    }

    /**
     * Scrolls the view to the first field that failed validation, through the presenter's view;
     * the presenter field must be set before use.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {
        PotentialCreatePresenter presenter;

        @Override
        public void onFieldValidateFail(View view) {
            presenter.view.scrollToErrorView(view);
        }
    }
}
