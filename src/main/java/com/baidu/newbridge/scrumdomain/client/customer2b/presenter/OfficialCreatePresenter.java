/*
 * Builds and submits a form that creates a customer record with company details, contact details
 * and a close-deal section. start loads the form JSON defaults through the data source, and submit
 * stays disabled until the enum dictionaries, area options and industry options have loaded in
 * sequence. On submit, the JSON row list is split by buildBindModel into preset fields and an
 * extension map, the mobile numbers go through the duplicate-phone check, and the company name
 * goes through the repeat check. A repeat sends the values back to the view with a tip; otherwise
 * savePresetFields uploads them and resets the form.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddCloseDealLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.OfficialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.FormJsonModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialCreateBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.official.OfficialPresetFields;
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
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import android.view.View;

/**
 * 官方详情的创建业务逻辑实现
 */
public class OfficialCreatePresenter extends CustomerFormPresenter implements OfficialCreateFormContract.Presenter {

    /**
     * Stored by the constructor and not read anywhere in this class's shown methods.
     */
    private Context mContext;

    /**
     * Package-private so the static nested callback classes below can reach it through their
     * presenter field.
     */
    OfficialCreateFormContract.View view;

    /**
     * Single data source for every remote call here: form JSON, enum dictionaries, area and
     * industry options, the company repeat check and the final add-customer request.
     */
    private CustomerCreateEditSource source;

    /**
     * Contact used to prefill name, home number, mail and first mobile in bindDefaultData; it may
     * be null, and then only the default group is prefilled.
     */
    private ContactModel contact;

    /**
     * One visibility flag per mobile-phone form item, indexed 0 to 2 for phone items 1 to 3;
     * addFormItems sets all three to true before building those items.
     */
    private boolean[] phoneShown = new boolean[3];

    /**
     * Keeps references only and starts no loading; start must be called to load the form JSON.
     */
    public OfficialCreatePresenter(OfficialCreateFormContract.View view, Context mContext, CustomerCreateEditSource source, ContactModel contact) {
        this.view = view;
        this.mContext = mContext;
        this.source = source;
        this.contact = contact;
    }

    /**
     * Shows a blocking dialog and disables submit before loading, so the user cannot submit before
     * the form data arrives; loadEnumData enables submit later.
     */
    @Override
    public void start() {
        view.showDialog(true);
        view.setSubmitEnabled(false);
        loadFormJson();

        // Set straight away, while the form JSON request is still pending; loadEnumData may later
        // switch the view to progress or error.
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    /**
     * The valid flag is not read here. The JSON array is mapped into a bind model, and the method
     * returns silently when mapping produced no business or preset model, for example after an
     * exception inside buildBindModel.
     */
    @Override
    public void submitForm(boolean valid, String jsonStr) {
        // parseSubmitList turns the JSON array into row models, and buildBindModel splits those
        // rows into preset fields and extension fields.
        OfficialCreateBindModel bindModel = buildBindModel(parseSubmitList(jsonStr));
        final OfficialCreateModel.BusinessModel businessModel = bindModel.getBusinessModel();
        final OfficialBasePresetFieldsModel presetFields = bindModel.getOfficialBasePresetFieldsModel();
        // Both models are set together at the end of buildBindModel's try block, so either both
        // are present or both are null.
        if (businessModel == null || presetFields == null) {
            return;
        }
        // Saving only happens through the company check below, and only once the joined mobile
        // number string passes hasDuplicatePhone.
        if (!hasDuplicatePhone(businessModel.telphone)) {
            checkCompanyRepeat(bindModel);
        }
    }


    /**
     * Maps each submitted row by its row key. Retained rows fill matching fields on both the
     * business model and the preset-fields model, while other rows are comma-joined into the
     * extension map. Any exception inside the loop skips the three setters at the end, so the
     * returned bind model carries null models.
     */
    public OfficialCreateBindModel buildBindModel(List<OfficialSubmitCreateModel> dataList) {
        OfficialCreateBindModel bindModel = new OfficialCreateBindModel();
        // Number parsing of gender, birthday, groupId and areaCode can throw, and so can a row
        // with a null save-value list; any of these lands in the catch block below.
        try {
            OfficialCreateModel.BusinessModel businessModel = new OfficialCreateModel.BusinessModel();
            OfficialPresetFields officialPresetFields = new OfficialPresetFields();
            // LinkedHashMap keeps extension fields in submission order; a repeated row key
            // overwrites the earlier value.
            Map<String, String> stringString = new LinkedHashMap<>();
            // The key checks below are separate ifs, not else-ifs, so each retained row is
            // compared against every key; only the matching block has any effect.
            for (OfficialSubmitCreateModel csm : dataList) {
                // Retained rows are the known preset fields. Every other row is treated as a
                // custom field and goes to the extension map in the else branch.
                if (csm.isRetained()) {
                    String rowKey = csm.getRowKey();
                    List<String> listValue = csm.getSaveValue();
                    // Most preset fields take only the first save value; an empty list yields "".
                    String values = "";
                    if (!listValue.isEmpty()) {
                        values = listValue.get(0);
                    }

                    // The company value feeds both models, and businessModel.company is later the
                    // key for the company repeat check.
                    if (TextUtils.equals(rowKey, "company")) {
                        businessModel.company = values;
                        officialPresetFields.company = values;
                    }
                    if (TextUtils.equals(rowKey, "industryId")) {
                        businessModel.industryId = values;
                        officialPresetFields.industryId = values;
                    }
                    if (TextUtils.equals(rowKey, "mainBusiness")) {
                        businessModel.mainBusiness = values;
                        officialPresetFields.mainBusiness = values;
                    }
                    if (TextUtils.equals(rowKey, "registeredCapital")) {
                        businessModel.registeredCapital = values;
                        officialPresetFields.registeredCapital = values;
                    }
                    if (TextUtils.equals(rowKey, "companyLegalName")) {
                        businessModel.companyLegalName = values;
                        officialPresetFields.companyLegalName = values;
                    }

                    // Phone rows use the show value rather than the save value. The chained
                    // assignment stores the first entry both in businessModel.companyPhone and in
                    // the PhoneModel number.
                    if (TextUtils.equals(rowKey, "companyPhone")) {
                        List<String> phones = csm.getShowValue();
                        if (phones != null && phones.size() > 0) {
                            PhoneModel pm = new PhoneModel();
                            pm.number = businessModel.companyPhone = phones.get(0);
                            officialPresetFields.companyPhone = pm;
                        }
                    }

                    if (TextUtils.equals(rowKey, "companyEmail")) {
                        businessModel.companyEmail = values;
                        officialPresetFields.companyEmail = values;
                    }
                    if (TextUtils.equals(rowKey, "companyWebsite")) {
                        businessModel.companyWebsite = values;
                        officialPresetFields.companyWebsite = values;
                    }

                    // custName is stored as businessModel.name in the business model but keeps the
                    // name custName in the preset fields.
                    if (TextUtils.equals(rowKey, "custName")) {
                        businessModel.name = values;
                        officialPresetFields.custName = values;
                    }



                    // An empty gender becomes 0 in the business model and "" in the preset fields;
                    // a non-numeric value throws and ends mapping through the catch block.
                    if (TextUtils.equals(rowKey, "gender")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.gender = Integer.valueOf(values);
                            officialPresetFields.gender = values;
                        } else {
                            businessModel.gender = 0L;
                            officialPresetFields.gender = "";
                        }
                    }

                    // Birthday is kept as text in the preset fields and parsed as a long for the
                    // business model; empty becomes 0L and "".
                    if (TextUtils.equals(rowKey, "birthday")) {
                        if (!TextUtils.isEmpty(values)) {
                            officialPresetFields.birthday = values;
                            businessModel.birthday = Long.valueOf(values);
                        } else {
                            businessModel.birthday = 0L;
                            officialPresetFields.birthday = "";
                        }
                    }

                    // An empty group becomes -1 in the business model and "" in the preset fields.
                    if (TextUtils.equals(rowKey, "groupId")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.groupId = Long.valueOf(values);
                            officialPresetFields.groupId = values;
                        } else {
                            businessModel.groupId = -1L;
                            officialPresetFields.groupId = "";
                        }
                    }

                    // The area value may be a path of codes joined by underscores. Only the last
                    // segment is used, so "110000_110100" yields areaCode "110100" and the long
                    // 110100, while a value with no underscore is parsed whole.
                    if (TextUtils.equals(rowKey, "areaCode")) {
                        if (!TextUtils.isEmpty(values)) {
                            if (values.contains("_")) {
                                String[] codes = values.split("_");
                                // A last segment that is not all digits falls back to -1 and "",
                                // as an empty area value does, so Long.valueOf is not called on
                                // it.
                                if (codes.length > 0 && TextUtils.isDigitsOnly(codes[codes.length - 1])) {
                                    officialPresetFields.areaCode = codes[codes.length - 1];
                                    businessModel.areaCode = Long.valueOf(codes[codes.length - 1]);
                                } else {
                                    businessModel.areaCode = -1L;
                                    officialPresetFields.areaCode = "";
                                }
                            } else {
                                // Without an underscore the whole value is parsed, so non-numeric
                                // text throws here and ends mapping through the catch block.
                                officialPresetFields.areaCode = values;
                                businessModel.areaCode = Long.valueOf(values);
                            }

                        } else {
                            businessModel.areaCode = -1L;
                            officialPresetFields.areaCode = "";
                        }

                    }

                    if (TextUtils.equals(rowKey, "address")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.address = values;
                            officialPresetFields.address = values;
                        } else {
                            businessModel.address = "";
                            officialPresetFields.address = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "remark")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.remark = values;
                            officialPresetFields.remark = values;
                        } else {
                            businessModel.remark = "";
                            officialPresetFields.remark = "";
                        }
                    }

                    // Created for every retained row but only filled by the mobilePhone block.
                    StringBuilder stringBuilder = new StringBuilder();

                    // Every non-empty show value becomes a PhoneModel, and the numbers are joined
                    // with commas for businessModel.telphone. For example, ["a", "", "b"] gives
                    // two PhoneModels and the string "a,b".
                    if (TextUtils.equals(rowKey, "mobilePhone")) {
                        List<String> phones = csm.getShowValue();
                        List<PhoneModel> mobilePhone = new ArrayList<>();
                        for (int i = 0; i < phones.size(); i++) {
                            String phone = phones.get(i);
                            // Null and empty entries from blank phone inputs are skipped, so they
                            // add neither a PhoneModel nor an empty segment between commas.
                            if (phone != null && !TextUtils.isEmpty(phone)) {
                                PhoneModel pm = new PhoneModel();
                                stringBuilder.append(phone).append(",");
                                pm.number = phone;
                                mobilePhone.add(pm);
                            }
                        }
                        // Removes only the trailing comma left by the loop; when no phone was
                        // added the string stays empty.
                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }
                        businessModel.telphone = stringBuilder.toString();
                        officialPresetFields.mobilePhone = mobilePhone;
                    }

                    if (TextUtils.equals(rowKey, "email")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.mail = values;
                            officialPresetFields.email = values;
                        } else {
                            businessModel.mail = "";
                            officialPresetFields.email = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "qq")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.qq = values;
                            officialPresetFields.qq = values;
                        } else {
                            businessModel.qq = "";
                            officialPresetFields.qq = "";
                        }
                    }

                    // The landline row sets businessModel.homePhone and the preset telephone
                    // PhoneModel from the first show value, like companyPhone.
                    if (TextUtils.equals(rowKey, "telephone")) {
                        List<String> phones = csm.getShowValue();
                        if (phones != null && phones.size() > 0) {
                            PhoneModel pm = new PhoneModel();
                            pm.number = businessModel.homePhone = phones.get(0);
                            officialPresetFields.telephone = pm;
                        }
                    }

                    if (TextUtils.equals(rowKey, "wechat")) {
                        if (!TextUtils.isEmpty(values)) {
                            businessModel.wechat = values;
                            officialPresetFields.wechat = values;
                        } else {
                            businessModel.wechat = "";
                            officialPresetFields.wechat = "";
                        }
                    }

                } else {
                    // Non-retained rows keep every save value, so multi-select answers survive.
                    // ["1", "2"] is stored as "1,2" under the row key.
                    List<String> saveValues = csm.getSaveValue();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Rows with no save values are left out of the extension map entirely, rather
                    // than stored as "".
                    if (!saveValues.isEmpty()) {
                        for (String item : saveValues) {
                            stringBuilder.append(item).append(",");
                        }
                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
                            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                        }

                        // Stored under the row's own key, so the server receives custom fields
                        // under the same keys the form used.
                        stringString.put(csm.getRowKey(), stringBuilder.toString());
                    }
                }

            }
            // Reached only if the whole loop finished, which is what submitForm's null check
            // relies on.
            bindModel.setBusinessModel(businessModel);
            bindModel.setOfficialBasePresetFieldsModel(officialPresetFields);
            bindModel.setExtFieldsMap(stringString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bindModel;

    }

    /**
     * Uses fastjson to map the submitted JSON array onto row models; the result feeds
     * buildBindModel directly.
     */
    private List<OfficialSubmitCreateModel> parseSubmitList(String jsonStr) {

        return JSON.parseArray(jsonStr, OfficialSubmitCreateModel.class);
    }

    /**
     * Requests the "FORM" definition for "CustBo" and hands its data to the view as default
     * values. Either outcome closes the dialog opened in start.
     */
    private void loadFormJson() {
        // If formJson is null, no defaults are applied. A load failure shows a toast only when
        // there is a message.
        source.loadFormJson("FORM", "CustBo", new CustomerCreateEditSource.FormJsonModelCallBack() {
            @Override
            public void onFormJsonLoaded(FormJsonModel formJson) {
                view.dismissDialog();
                if (formJson != null) {
                    view.setDefaultValue(formJson.getData());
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


    //查重
    private void checkCompanyRepeat(final OfficialCreateBindModel bindModel) {
        // The three parts are read into final locals so the asynchronous callback below can use
        // them after this method returns.
        final OfficialCreateModel.BusinessModel businessModel = bindModel.getBusinessModel();
        final OfficialBasePresetFieldsModel presetFields = bindModel.getOfficialBasePresetFieldsModel();
        final Map extFields = bindModel.getExtFieldsMap();
        // Opens the dialog before the request; both callback paths close it.
        view.showDialog(false);
        // The check is keyed only on the company name built from the "company" row.
        source.checkOfficialRepeat(businessModel.company, new CustomerCreateEditSource.CheckOfficialRepeatLoadCallback() {
            @Override
            public void onDataFinish(boolean result) {
                view.dismissDialog();
                // True means the company already exists. The view gets the values back with a tip
                // from ContactCheckUtils, and nothing is saved; false goes straight to upload.
                if (result) {
                    //视图填充
                    String msg = ContactCheckUtils.getCompanyRepeatCloseStatusTip(businessModel.company, 1);
                    view.fillPresetFields(presetFields, extFields, msg);
                } else {
                    savePresetFields(presetFields, extFields);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                // On failure the dialog closes and nothing is saved; no message is shown to the
                // user.
                view.dismissDialog();
            }
        });
    }


    //上传客户
    @Override
    public void savePresetFields(OfficialBasePresetFieldsModel businessModel, Map<String, String> extFields) {
        // Both values travel in one parameter map under the keys "presetFields" and "extFields",
        // so the request carries preset and custom fields together.
        view.showDialog(false);
        Map<String, Object> params = new HashMap<>();
        params.put("presetFields", businessModel);
        params.put("extFields", extFields);
        // On success the form is reset and a success toast shown, ready for another entry. On
        // failure only the dialog closes, and the entered values stay in the form.
        source.addCustomer(params, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String data) {
                view.dismissDialog();
                view.resetForm();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });

    }

    /**
     * Delegates a chosen category to the inherited applyReferResult, which applies it to the form
     * field for that key.
     */
    @Override
    public void loadCategory(long key, String text, String requirement, List<FormCategoryModel> categoryList) {
        applyReferResult(key, text, requirement, categoryList);
    }

    /**
     * Same delegation for a child category chosen under a parent, applied through
     * applyReferResultText.
     */
    @Override
    public void loadCategoryChildren(String key, String parentName, String value, List<FormCategoryModel> categoryList) {
        applyReferResultText(key, parentName, value, categoryList);
    }


    /**
     * Builds the close-deal item under "formKeyCloseDeal", with a layout provider whose refer
     * clicks are handed back to the view for binding.
     */
    private DynamicFormItem createCloseDealItem() {
        FormItem formItem = new FormItem();
        formItem.setKey("formKeyCloseDeal");
        AddCloseDealLayoutProvider provider = Instances.newInstance(AddCloseDealLayoutProvider.class);
        formItem.setLayoutProvider(provider);
        // The view call takes the arguments in the order key, text view, title, which differs from
        // the listener's order of title, key, text view.
        provider.setReferClickListener(new AddCloseDealLayoutProvider.ReferClickListener() {
            @Override
            public void onReferClick(String title, String key, TextView tvValue) {
                view.bindField(key, tvValue, title);
            }
        });
        return formItem;
    }


    /**
     * These two dictionary names match the keys used by createGenderItem("gender"),
     * createGroupIdItem("custGroup", ...) and getDictId("custGroup", ...) in bindDefaultData.
     */
    @Override
    protected List<String> getEnumDictTypes() {
        List<String> dictTypes = new ArrayList<>();
        dictTypes.add("gender");
        dictTypes.add("custGroup");
        return dictTypes;
    }

    /**
     * Loads the enum dictionaries, then area data, then industry data, one after another. The view
     * switches to content and submit is enabled only after all three have loaded.
     */
    @Override
    protected void loadEnumData(final List<String> enumTypes, final FormPresenter.EnumDataListener enumListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        source.loadEnumData(enumTypes, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {

            @Override
            public void onDataFinish(final List<CustomerEnumModel> enumModelList) {
                // A null list is handled like a failed request: the listener is told and the error
                // view shown, so the area and industry loads never start.
                if (enumModelList == null) {
                    enumListener.onFail();
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    return;
                }
                // Industry loading starts only inside the area callback, so areaCodeOptions is
                // already set when industryOptions arrives.
                loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                    @Override
                    public void onOtherDataLoaded() {
                        loadIndustryData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                            @Override
                            public void onOtherDataLoaded() {
                                // This is the only place in this class that enables submit again
                                // after start disabled it.
                                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                                view.setSubmitEnabled(true);
                                enumListener.onSuccess(enumModelList);
                            }
                        });
                    }
                });
            }

            @Override
            public void onDataNotAvailable(String msg) {
                // On failure submit stays disabled from start, so the form cannot be submitted
                // without its dictionaries.
                enumListener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    /**
     * Builds the form manager over a fresh CreateFormEntity each time it is called.
     */
    @Override
    protected FormManager createFormManager() {
        CreateFormEntity formEntity = new CreateFormEntity();
        return FormManager.with(CreateFormEntity.class).build(formEntity);
    }

    /**
     * The order of addItem calls is the order shown: company group, contact group, then the
     * close-deal group. The three group headers carry fixed labels.
     */
    @Override
    protected void addFormItems(FormManager builder, DefaultData defaultData) {
        builder.addItem(createGroupItem("公司信息"));
        builder.addItem(createCompanyNameItem());
        builder.addItem(createIndustryItem());
        builder.addItem(createMainBusinessItem());
        builder.addItem(createRegisteredCapitalItem());
        builder.addItem(createCompanyLegalNameItem());
        builder.addItem(createCompanyPhoneItem());
        builder.addItem(createCompanyWebsiteItem());
        builder.addItem(createCompanyEmailItem());
        builder.addItem(createAddressItem());
        builder.addItem(createAreaCodeItem());
        builder.addItem(createCustSourceItem());
        builder.addItem(createGroupIdItem("custGroup", false));
        builder.addItem(createRemarkItem());
        builder.addItem(createGroupItem("联系信息"));
        builder.addItem(createNameItem());
        // All three phone slots start visible, so the form opens with three mobile inputs every
        // time, whatever was shown before.
        for (int i = 0; i < phoneShown.length; i++) {
            phoneShown[i] = true;
        }
        // The first phone item also takes a second flag of true, which the other two phone items
        // do not take.
        builder.addItem(createPhone1Item(phoneShown[0], true));
        builder.addItem(createPhone2Item(phoneShown[1]));
        builder.addItem(createPhone3Item(phoneShown[2]));
        builder.addItem(createGenderItem("gender"));
        builder.addItem(createBirthdayItem());
        builder.addItem(createWechatItem());
        builder.addItem(createQqItem());
        builder.addItem(createTelephoneItem(true));
        builder.addItem(createEmailItem());
        builder.addItem(createGroupItem("成单记录"));
        builder.addItem(createCloseDealItem());

    }

    /**
     * Collects prefill values in a raw map keyed by form item key, then applies them in one
     * setValues call.
     */
    @Override
    protected void bindDefaultData(FormManager manager, DefaultData defaultData) {
        Map defaultValues = new HashMap();

        // Each contact value is added only when non-empty. Only the first mobile is prefilled,
        // into "formKeyTelphone1", even when the contact has several.
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getName())) {
                defaultValues.put("name", contact.getName());
            }
            if (!TextUtils.isEmpty(contact.getHomeNumber())) {
                defaultValues.put("telephone", contact.getHomeNumber());
            }

            if (!TextUtils.isEmpty(contact.getMail())) {
                defaultValues.put("email", contact.getMail());
            }
            if (contact.getMobiles() != null && contact.getMobiles().size() > 0) {
                defaultValues.put("formKeyTelphone1", contact.getMobiles().get(0));
            }
        }

        // The default group is looked up by its dictionary label "未分组" and parsed to a long; that
        // id picks the default option and the default category below.
        long groupId = Long.valueOf(getDictId("custGroup", "未分组"));
        defaultValues.put("groupId", buildOptionMap(groupId, "未分组"));

        // Flags exactly the category whose key equals the default group id and clears every other
        // one, so the picker opens on the prefilled group.
        if (groupCategories != null && groupCategories.size() > 0) {
            for (int i = 0; i < groupCategories.size(); i++) {
                FormCategoryModel categoryModel = groupCategories.get(i);
                if (categoryModel.getKey() == groupId) {
                    categoryModel.setDefault(true);
                } else {
                    categoryModel.setDefault(false);
                }
            }
        }

        // groupId is always put above, so this runs whenever the method completes.
        if (defaultValues.size() > 0) {
            manager.setValues(defaultValues);
        }

    }

    /**
     * Left empty; this presenter adds no extra step when the base class asks for the form to be
     * shown.
     */
    @Override
    protected void showForm(FormManager builder) {

    }

    /**
     * Category selection is passed unchanged to the view's picker; the picked result comes back
     * through loadCategory.
     */
    @Override
    protected void selectCategory(String title, String load, String requirement, List<FormCategoryModel> groupCategories) {
        view.showCategoryPicker(title, load, requirement, groupCategories);
    }

    /**
     * The key and the selected birthday text are passed to the view through showFieldError.
     */
    @Override
    protected void onBirthdaySelected(String key, String birth) {
        view.showFieldError(key, birth);
    }

    /**
     * Area selection opens the view's two-level picker over the list filled by loadAreaData.
     */
    @Override
    protected void selectArea(String name, String id, String tag, List<TwoLevelModel> list) {
        view.showTwoLevelPicker(name, id, tag, list);
    }

    /**
     * Industry selection opens the string-keyed two-level picker over the list filled by
     * loadIndustryData.
     */
    @Override
    protected void selectIndustry(String name, String id, String tag, List<TwoLevelStringModel> list) {
        view.showTwoLevelStringPicker(name, id, tag, list);
    }

    /**
     * Stores the result in the inherited areaCodeOptions before calling the listener, so the next
     * step can already use the options.
     */
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> data) {
                // Assigned even when the data is null or empty, and the chain still continues.
                areaCodeOptions = data;
                listener.onOtherDataLoaded();
            }
        });
    }

    /**
     * Same pattern for industries; this is the last step of the chain started in loadEnumData.
     */
    private void loadIndustryData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadIndustryData(new CustomerCreateEditSource.IndustryDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelStringModel> data) {
                // Like areaCodeOptions, set before the listener runs, so the form is shown with
                // both option lists in place.
                industryOptions = data;
                listener.onOtherDataLoaded();
            }
        });
    }


    /**
     * Read-only customer-source row, shown with a mark and filled with the fixed text "手动创建".
     */
    private DynamicFormItem createCustSourceItem() {
        FormItem formItem = new FormItem();
        formItem.setKey("custSource");
        formItem.setLabel("客户来源");

        TextLayoutOnlyReadProvider contentProvider = Instances.newInstance(TextLayoutOnlyReadProvider.class);
        formItem.setLayoutProvider(contentProvider);
        // The mark together with the non-null validator below makes the row required; its fixed
        // default value keeps that check satisfied.
        contentProvider.setShowMark(true);
        contentProvider.setDefaultValue("手动创建");
        formItem.setValidator(new NonNullValidator());
        return formItem;
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        // Create mode: no saved data to load, only the enum dictionaries.
        return false;
    }

    /**
     * Create mode still needs the dictionaries, so enum loading stays on even though default-data
     * loading is off.
     */
    @Override
    protected boolean shouldFetchEnumData() {
        return true;
    }

    /**
     * Left empty to match shouldFetchDefaultData returning false; the listener is never called
     * here.
     */
    @Override
    protected void loadDefaultData(FormPresenter.DefaultDataListener listener) {
    }

    /**
     * Reusable callback for a contact repeat check. Its presenter, presetFields and extFields must
     * be assigned before the source calls back, because each method reads them directly.
     */
    static class ContactRepeatCheckCallback implements CustomerCreateEditSource.CheckRepeatLoadCallback {
        OfficialCreatePresenter presenter;
        OfficialBasePresetFieldsModel presetFields;
        Map extFields;

        @Override
        public void onDataFinish(List<CustomerContactResultModel> checkRepeatList) {
            presenter.view.dismissDialog();
            // An empty result uploads the values straight away. A non-empty one sends them back to
            // the view with a message built by ContactCheckUtils, and nothing is saved.
            if (checkRepeatList.isEmpty()) {
                //没有重复，直接上传
                presenter.savePresetFields(presetFields, extFields);
            } else {
                //有重复
                String msg = ContactCheckUtils.checkResult(checkRepeatList, 1);
                // The same view call as the company repeat branch, so the user can edit the values
                // and submit again.
                presenter.view.fillPresetFields(presetFields, extFields, msg);
            }
        }

        @Override
        public void onDataNotAvailable(String msg) {
            // On failure only the dialog closes; nothing is saved or shown.
            presenter.view.dismissDialog();
        }
    }

    /**
     * Validation-fail hook; the presenter field must be set before the form reports a failed
     * field.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {
        OfficialCreatePresenter presenter;

        @Override
        public void onFieldValidateFail(View errorView) {
            // Scrolls the form to the first field that failed validation.
            presenter.view.scrollToErrorView(errorView);
        }
    }
}
