/*
 * Drives the form for editing an existing potential customer. Loading is chained: the enum
 * dictionaries, then area options, then industry options, and only then is submit enabled. The
 * detail fetched by the edit id becomes form items and initial values, with each phone input's
 * state taken from the detail's contact-way entries. On submit, the form JSON is parsed into rows
 * and split into preset fields, mirrored into a business model, and comma-joined custom fields.
 * These are sent to the source as an update unless the duplicate-phone check stops it; success
 * shows a toast and resets the form.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2b.contract.PotentialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CompanyPhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.PotentialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialEditBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.potential.PotentialSubmitCreateModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutOnlyReadProvider;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：编辑潜客
 */
public class PotentialEditPresenter extends CustomerFormPresenter implements PotentialEditFormContract.Presenter {
    /**
     * Package-visible so the check-repeat callback and validate-fail listener in this package can
     * reach the view.
     */
    PotentialEditFormContract.View view;
    private Context mContext;
    private CustomerCreateEditSource source;
    /**
     * Id of the potential customer being edited; it selects the detail to load and is written into
     * every submitted preset-field model.
     */
    private long editId;

    public PotentialEditPresenter(PotentialEditFormContract.View view, Context context,
                                  CustomerCreateEditSource source, long id) {
        this.view = view;
        this.mContext = context;
        this.source = source;
        this.editId = id;
    }

    @Override
    public void start() {

        // Submit stays disabled until the loadEnumData chain has loaded enums, areas and
        // industries, the only place in this class that enables it.
        view.setSubmitEnabled(false);
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    @Override
    public void submitForm(boolean needCheck, String form) {
        // JSON.parseArray maps the form's JSON array into one model per form row; buildBindModel
        // then turns these into the preset, business and custom-field models.
        List<PotentialSubmitCreateModel> submitCreateModels = parseSubmitModels(form);
        PotentialEditBindModel editBindModel = buildBindModel(submitCreateModels);
        PotentialCreateModel.BusinessModel business = editBindModel.getBusinessModel();
        PotentialEditPresetFieldsModel presetFields = editBindModel.getPotentialEditPresetFieldsModel();

        // 只有手机号校验通过时才提交
        if (business != null && presetFields != null && !hasDuplicatePhone(business.telphone)) {
            savePresetFields(presetFields, editBindModel.getExtFieldsMap());
        }

    }

    private List<PotentialSubmitCreateModel> parseSubmitModels(String jsonString) {
        return JSON.parseArray(jsonString, PotentialSubmitCreateModel.class);
    }

    /**
     * 根据提交数据模型创建绑定模型: 编辑相关
     */
    public PotentialEditBindModel buildBindModel(List<PotentialSubmitCreateModel> fields) {
        PotentialEditBindModel editModel = new PotentialEditBindModel();

        PotentialCreateModel.BusinessModel business = new PotentialCreateModel.BusinessModel();
        PotentialEditPresetFieldsModel presetFields = new PotentialEditPresetFieldsModel();
        // LinkedHashMap keeps custom fields in row order; a repeated row key keeps the value of
        // the last such row.
        Map<String, String> extFieldsMap = new LinkedHashMap<>();


        // Each retained row is passed to both fill methods; each switches on the row key and
        // ignores keys it does not handle, so a row is written by at most one of them.
        for (PotentialSubmitCreateModel model : fields) {
            // 固定字段,添加逻辑: 1.固定字段  2.自定义字段
            if (model.isRetained()) {
                presetFields.id = editId;
                fillCompanyField(business, presetFields, model);
                fillCustomerField(business, presetFields, model);
            } else {
                // 自定义字段: 保存值以逗号拼接
                List<String> saveValues = model.getSaveValue();
                // Example: save values ["a","b"] build "a,b," and the trailing comma is removed to
                // give "a,b"; an empty list gives an empty string.
                StringBuilder builderString = new StringBuilder();
                if (!saveValues.isEmpty()) {
                    for (String string : saveValues) {
                        builderString.append(string).append(",");
                    }
                } else {
                    builderString.append("");
                }
                if (builderString.length() > 0) {
                    if (builderString.charAt(builderString.length() - 1) == ',') {
                        builderString.deleteCharAt(builderString.length() - 1);
                    }
                }

                extFieldsMap.put(model.getRowKey(), builderString.toString());
            }
        }

        editModel.setBusinessModel(business);
        editModel.setPotentialEditPresetFieldsModel(presetFields);
        editModel.setExtFieldsMap(extFieldsMap);

        return editModel;
    }

    // 填充公司字段
    private void fillCompanyField(PotentialCreateModel.BusinessModel business,
                                    PotentialEditPresetFieldsModel presetFields,
                                    PotentialSubmitCreateModel model) {
        String rowKey = model.getRowKey();
        List<Boolean> enableList = model.getEnableValue();

        // Only the first save value is used; a null or empty list leaves value as the empty
        // string, so the simple fields below get "" rather than null.
        List<String> list = model.getSaveValue();
        String value = "";
        if (list != null && !list.isEmpty()) {
            value = list.get(0);
        }

        switch (rowKey) {
            case "company":
                // 公司名称
                business.company = value;
                presetFields.company = value;
                break;
            case "industryId":
                // 所属行业
                if (value.contains("_")) {
                    // 二级分类保存二级ID
                    String[] youziad = value.split("_");
                    if (youziad.length > 0) {
                        String last = youziad[youziad.length - 1];
                        if (TextUtils.isDigitsOnly(last)) {
                            business.industryId = last;
                            presetFields.industryId = last;
                        }
                    }
                } else {
                    // A value with no underscore, including the empty string, is stored unchanged.
                    business.industryId = value;
                    presetFields.industryId = value;
                }
                break;
            case "mainBusiness":
                // 主营业务
                business.mainBusiness = value;
                presetFields.mainBusiness = value;
                break;
            case "registeredCapital":
                // 注册资本
                business.registeredCapital = value;
                presetFields.registeredCapital = value;
                break;
            case "companyLegalName":
                // 法人姓名
                business.companyLegalName = value;
                presetFields.companyLegalName = value;
                break;
            case "companyPhone":
                // 公司电话
                CompanyPhoneModel companyPhoneModel = new CompanyPhoneModel();

                // The number comes from the first show value, not the save value; readOnly comes
                // from the first enable value, defaulting to false, and id stays null. With no
                // show values companyPhone is left unset in both models.
                List<String> showValues = model.getShowValue();
                if (showValues != null && showValues.size() > 0) {
                    String phone = showValues.get(0);

                    if (enableList != null && enableList.size() > 0) {
                        companyPhoneModel.readOnly = enableList.get(0);
                    } else {
                        companyPhoneModel.readOnly = false;
                    }

                    companyPhoneModel.id = null;

                    // The business model takes the raw number while presetFields gets the wrapped
                    // model.
                    business.companyPhone = phone;
                    companyPhoneModel.number = phone;

                    presetFields.companyPhone = companyPhoneModel;
                }
                break;
            case "companyWebsite":
                // 公司网址
                business.companyWebsite = value;
                presetFields.companyWebsite = value;
                break;
            case "companyEmail":
                // 公司邮箱
                business.companyEmail = value;
                presetFields.companyEmail = value;
                break;
            default:
                break;
        }

    }

    // 填充个人字段
    private void fillCustomerField(PotentialCreateModel.BusinessModel business,
                                     PotentialEditPresetFieldsModel presetFields,
                                     PotentialSubmitCreateModel model) {
        String rowKey = model.getRowKey();
        List<Boolean> enableList = model.getEnableValue();
        List<String> list = model.getSaveValue();
        String value = "";
        if (list != null && !list.isEmpty()) {
            value = list.get(0);
        }

        switch (rowKey) {
            case "areaCode":
                // 所在地域
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains("_")) {
                        // 二级分类保存二级ID
                        String[] youziad = value.split("_");
                        if (youziad.length > 0 && TextUtils.isDigitsOnly(youziad[youziad.length - 1])) {
                            String last = youziad[youziad.length - 1];
                            presetFields.areaCode = last;
                            business.areaCode = Long.valueOf(last);
                        } else {
                            business.areaCode = -1L;
                            presetFields.areaCode = "";
                        }
                    } else {
                        presetFields.areaCode = value;
                        business.areaCode = Long.valueOf(value);
                    }

                } else {
                    business.areaCode = -1L;
                    presetFields.areaCode = "";
                }

                break;
            case "address":
                // 详细地址
                if (!TextUtils.isEmpty(value)) {
                    business.address = value;
                    presetFields.address = value;
                } else {
                    business.address = "";
                    presetFields.address = "";
                }

                break;
            case "potCustName":
                // 姓名
                business.name = value;
                presetFields.potCustName = value;
                break;
            case "groupId":

                // 标签
                if (!TextUtils.isEmpty(value)) {
                    business.groupId = Long.valueOf(value);
                    presetFields.groupId = value;
                } else {
                    business.groupId = -1L;
                    presetFields.groupId = "";
                }

                break;
            case "gender":
                // 性别ID
                if (!TextUtils.isEmpty(value)) {
                    business.gender = Long.valueOf(value);
                    presetFields.gender = value;
                } else {
                    business.gender = 0L;
                    presetFields.gender = "";
                }

                break;
            case "birthday":
                // 生日
                if (!TextUtils.isEmpty(value)) {
                    presetFields.birthday = value;
                    business.birthday = Long.valueOf(value);
                } else {
                    business.birthday = 0L;
                    presetFields.birthday = "";
                }
                break;
            case "wechat":
                // 微信号
                if (!TextUtils.isEmpty(value)) {
                    business.wechat = value;
                    presetFields.wechat = value;
                } else {
                    business.wechat = "";
                    presetFields.wechat = "";
                }
                break;
            case "qq":
                // QQ号
                if (!TextUtils.isEmpty(value)) {
                    business.qq = value;
                    presetFields.qq = value;
                } else {
                    business.qq = "";
                    presetFields.qq = "";
                }
                break;
            case "mobilePhone":
                // 手机号
                StringBuilder theMobilePhoneValue = new StringBuilder();

                List<String> showPhones = model.getShowValue();
                List<MobilePhoneModel> mobilePhoneList = new ArrayList<>();
                if (showPhones != null) {
                    int size = showPhones.size();

                    int saveValuesSize = 0;
                    if (list != null) {
                        saveValuesSize = list.size();
                    }

                    int enableListSize = 0;
                    if (enableList != null) {
                        enableListSize = enableList.size();
                    }

                    for (int i = 0; i < size; i++) {
                        MobilePhoneModel mobilePhoneModel = new MobilePhoneModel();
                        mobilePhoneModel.number = showPhones.get(i);
                        theMobilePhoneValue.append(showPhones.get(i)).append(",");

                        if (i < saveValuesSize && list != null) {
                            mobilePhoneModel.id = Long.valueOf(list.get(i));
                        } else {
                            mobilePhoneModel.id = null;
                        }

                        if (i < enableListSize && enableList != null) {
                            mobilePhoneModel.readOnly = enableList.get(i);
                        } else {
                            mobilePhoneModel.readOnly = false;
                        }

                        mobilePhoneList.add(mobilePhoneModel);
                    }

                    // The loop appends a comma after every number, so the last one is removed
                    // here.
                    if (theMobilePhoneValue.length() > 0) {
                        if (theMobilePhoneValue.charAt(theMobilePhoneValue.length() - 1) == ',') {
                            theMobilePhoneValue.deleteCharAt(theMobilePhoneValue.length() - 1);
                        }
                    }

                    business.telphone = theMobilePhoneValue.toString();
                    presetFields.mobilePhone = mobilePhoneList;
                }

                break;
            case "telephone":
                // 固定电话
                TelephoneModel telephoneModel = new TelephoneModel();

                List<String> theShowPhones = model.getShowValue();

                // The landline takes its number from the first show value and its id from the
                // first save value parsed as long, or null with no save values; with no show
                // values neither model is touched.
                if (theShowPhones != null && theShowPhones.size() > 0) {
                    String phone = theShowPhones.get(0);

                    if (enableList != null && enableList.size() > 0) {
                        telephoneModel.readOnly = enableList.get(0);
                    } else {
                        telephoneModel.readOnly = false;
                    }

                    if (list != null && list.size() > 0) {
                        telephoneModel.id = Long.valueOf(value);
                    } else {
                        telephoneModel.id = null;
                    }

                    business.homePhone = phone;
                    telephoneModel.number = phone;

                    presetFields.telephone = telephoneModel;
                }

                break;
            case "email":
                // 个人邮箱
                if (!TextUtils.isEmpty(value)) {
                    business.mail = value;
                    presetFields.email = value;
                } else {
                    business.mail = "";
                    presetFields.email = "";
                }

                break;
            case "potCustSource":
                // 客户来源
                if (!TextUtils.isEmpty(value)) {
                    presetFields.potCustSource = value;
                } else {
                    presetFields.potCustSource = "";
                }

                break;
            case "potCustStatus":
                // 潜客状态
                if (!TextUtils.isEmpty(value)) {
                    presetFields.potCustStatus = value;
                } else {
                    presetFields.potCustStatus = "";
                }
                break;
            case "followUpDegree":
                // 意向度
                if (!TextUtils.isEmpty(value)) {
                    business.followUpDegree = Long.valueOf(value);
                    presetFields.followUpDegree = value;
                } else {
                    business.followUpDegree = -1L;
                    presetFields.followUpDegree = "";
                }

                break;
            case "remark":
                // 备注
                if (!TextUtils.isEmpty(value)) {
                    business.remark = value;
                    presetFields.remark = value;
                } else {
                    business.remark = "";
                    presetFields.remark = "";
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void savePresetFields(PotentialEditPresetFieldsModel presetFields, Map<String, String> extFieldsMap) {
        // Public so the check-repeat callback can save after its check. Both models go in one
        // parameter map; the dialog is dismissed on either outcome, and on failure msg is not
        // shown.
        view.showDialog(false);
        Map<String, Object> param = new HashMap<>();
        param.put("presetFields", presetFields);
        param.put("extFields", extFieldsMap);
        source.updateCustomer(param, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String id) {
                view.dismissDialog();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
                view.resetForm();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();
            }
        });
    }

    @Override
    public void loadCategory(long parentId, String formKey, String title, List<FormCategoryModel> item) {
        applyReferResult(parentId, formKey, title, item);
    }

    @Override
    public void loadCategoryChildren(String formKey, String title, String id, List<FormCategoryModel> item) {
        applyReferResultText(formKey, title, id, item);
    }

    @Override
    protected List<String> getEnumDictTypes() {
        // These dictionaries are fetched by loadEnumData; bindDefaultData later resolves display
        // names under the same type names.
        List<String> types = new ArrayList<>();
        types.add("gender");
        types.add("potCustGroup");
        types.add("potCustSource");
        types.add("potCustStatus");
        return types;
    }

    @Override
    protected void loadEnumData(List<String> types, final FormPresenter.EnumDataListener enumListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);

        source.loadEnumData(types, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {

            @Override
            public void onDataFinish(final List<CustomerEnumModel> models) {
                // A null list is handled like onDataNotAvailable: error view and
                // enumListener.onFail.
                if (models == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    enumListener.onFail();
                    return;
                }

                //获取区域和行业列表
                loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                    @Override
                    public void onOtherDataLoaded() {
                        loadIndustryData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                            @Override
                            public void onOtherDataLoaded() {
                                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                                view.setSubmitEnabled(true);
                                enumListener.onSuccess(models);
                            }
                        });
                    }
                });
            }

            @Override
            public void onDataNotAvailable(String msg) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                enumListener.onFail();
            }
        });
    }

    @Override
    protected void loadDefaultData(final FormPresenter.DefaultDataListener defaultDataListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        // Fetches the detail for editId; a null model or an error shows the error view and reports
        // onFail, otherwise the model is passed on as the default data.
        source.loadPotentialDetail(editId, new CustomerCreateEditSource.EditPotentialDataLoadCallback() {
            @Override
            public void onDetailLoaded(PotentialDetailModel model) {
                if (model == null) {
                    defaultDataListener.onFail();
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    return;
                }
                defaultDataListener.onDefaultDataLoaded(model);
                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
            }

            @Override
            public void onDataNotAvailable(String msg) {
                defaultDataListener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity entity = new CreateFormEntity();
        // Binds a new CreateFormEntity on each call, so every form manager starts from a fresh
        // entity.
        return FormManager.of(CreateFormEntity.class).bind(entity);
    }

    // 编辑表单内容
    @Override
    protected void addFormItems(FormManager formManager, DefaultData data) {
        // The cast requires the default data to be the PotentialDetailModel delivered by
        // loadDefaultData. Items are added in display order: the company group, then the contact
        // group.
        PotentialDetailModel model = (PotentialDetailModel) data;

        /***********公司信息**********/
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
        formManager.addItem(createPotentialSourceItem());
        formManager.addItem(createGroupIdItem("potCustGroup", true));
        formManager.addItem(createPotentialStatusItem());
        formManager.addItem(createRemarkItem());

        /***********联系人信息***********/
        formManager.addItem(createGroupItem("联系信息"));
        formManager.addItem(createNameItem());

        // 手机逻辑
        boolean phoneOneStatus = true;
        boolean phoneTwoStatus = true;
        boolean phoneThreeStatus = true;
        boolean telphoneStatus = true;

        List<PotentialDetailModel.ContactWayBusiFlowVo> phoneList = model.getContactWayBusiFlowVos();
        //找到手机号的可编辑状态
        List<PotentialDetailModel.ContactWayBusiFlowVo> listLocal = new ArrayList<>();
        // Mobile entries are collected for matching below; any landline entry whose isEnable is
        // false sets telphoneStatus to false regardless of the others.
        if (phoneList != null) {
            for (int i = 0; i < phoneList.size(); i++) {
                if (model.getContactWayBusiFlowVos().get(i).isMobile()) {
                    listLocal.add(model.getContactWayBusiFlowVos().get(i));
                } else if (model.getContactWayBusiFlowVos().get(i).isTelphone() && model.getContactWayBusiFlowVos().get(i).isEnable() == false) {
                    telphoneStatus = false;
                }
            }
        }

        // Each comma-separated number is matched to the first mobile entry with the same number,
        // and its flag goes to the input at that position. Example: "A,B" with entries [B
        // disabled, A enabled] gives phoneOne true and phoneTwo false; a fourth number is ignored
        // and an unmatched number keeps true.
        if (model.getBaseInfo().getMobilePhone().contains(",")) {
            String[] mobilePhoneArray = model.getBaseInfo().getMobilePhone().split(",");
            for (int i = 0; i < mobilePhoneArray.length; i++) {
                for (int j = 0; j < listLocal.size(); j++) {
                    if (mobilePhoneArray[i].equals(listLocal.get(j).getPhoneNum())) {
                        boolean status = listLocal.get(j).isEnable();
                        // 表单只有三个手机号输入项
                        if (i == 0) {
                            phoneOneStatus = status;
                        } else if (i == 1) {
                            phoneTwoStatus = status;
                        } else if (i == 2) {
                            phoneThreeStatus = status;
                        }
                        break;
                    }
                }
            }

        } else if (!TextUtils.isEmpty(model.getBaseInfo().getMobilePhone())) {
            // A single number takes its flag only when exactly one mobile entry exists, without
            // comparing the number itself.
            if (listLocal.size() == 1) {
                phoneOneStatus = listLocal.get(0).isEnable();

            }
        }
        formManager.addItem(createPhone1Item(phoneOneStatus, true));
        formManager.addItem(createPhone2Item(phoneTwoStatus));
        formManager.addItem(createPhone3Item(phoneThreeStatus));

        formManager.addItem(createGenderItem("gender"));
        formManager.addItem(createBirthdayItem());
        formManager.addItem(createWechatItem());
        formManager.addItem(createQqItem());
        formManager.addItem(createTelephoneItem(telphoneStatus));
        formManager.addItem(createEmailItem());
    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData data) {
        PotentialDetailModel model = (PotentialDetailModel) data;

        // Picker items receive maps built from an id and a display name; plain text items receive
        // the string directly.
        HashMap<String, Object> values = new HashMap<>();
        // 公司信息
        values.put("company", model.getBaseInfo().getCompany());
        Map map = buildTextOptionMap(model.getBaseInfo().getIndustryId(), model.getBaseInfo().getIndustry());
        values.put("industry", map);

        values.put("mainBusiness", model.getBaseInfo().getMainBusiness());
        values.put("registeredCapital", model.getBaseInfo().getRegisteredCapitalShort());
        values.put("companyLegalName", model.getBaseInfo().getCompanyLegalName());
        values.put("companyPhone", model.getBaseInfo().getCompanyPhone());
        values.put("companyWebsite", model.getBaseInfo().getCompanyWebsite());
        values.put("companyEmail", model.getBaseInfo().getCompanyEmail());
        values.put("address", model.getBaseInfo().getAddress());
        values.put("areaCode", buildOptionMap(model.getBaseInfo().getAreaCode(), model.getBaseInfo().getArea()));

        // 联系人信息
        values.put("name", model.getBaseInfo().getPotCustName());
        // The gender display name is looked up in the gender dictionary by the numeric id
        // converted to a string.
        values.put("gender", buildOptionMap(model.getBaseInfo().getGender(), getDictName("gender", String.valueOf(model.getBaseInfo().getGender()))));

        // Birthday is passed as a map holding only a text entry, unlike the option maps built from
        // an id and a name.
        Map mapY = new HashMap();
        mapY.put("text", model.getBaseInfo().getBirthday());
        values.put("birthday", mapY);

        // potCustGroup/潜客标签,potCustSource/客户来源,potCustStatus/潜客状态
        String currentSource = getDictName("potCustSource", String.valueOf(model.getBaseInfo().getPotCustSource()));
        values.put("potCustSource", currentSource);

        String currentGroup = getDictName("potCustGroup", String.valueOf(model.getBaseInfo().getGroupId()));
        values.put("groupId", buildOptionMap(model.getBaseInfo().getGroupId(), currentGroup));

        String currentStatus = getDictName("potCustStatus", String.valueOf(model.getBaseInfo().getPotCustStatus()));
        values.put("potentialStatus", currentStatus);

        values.put("remark", model.getBaseInfo().getRemark());
        // Mobile numbers fill up to three inputs: "A,B" fills formKeyTelphone1 and 2, "A," splits
        // to one part and fills only the first, and four or more numbers fill none. A value with
        // no comma goes wholly into the first input.
        if (!TextUtils.isEmpty(model.getBaseInfo().getMobilePhone())) {
            if (model.getBaseInfo().getMobilePhone().contains(",")) {
                String[] mobiles = model.getBaseInfo().getMobilePhone().split(",");
                if (mobiles.length == 1) {
                    values.put("formKeyTelphone1", mobiles[0]);
                } else if (mobiles.length == 2) {
                    values.put("formKeyTelphone1", mobiles[0]);
                    values.put("formKeyTelphone2", mobiles[1]);
                } else if (mobiles.length == 3) {
                    values.put("formKeyTelphone1", mobiles[0]);
                    values.put("formKeyTelphone2", mobiles[1]);
                    values.put("formKeyTelphone3", mobiles[2]);
                }

            } else {
                values.put("formKeyTelphone1", model.getBaseInfo().getMobilePhone());
            }
        }
        values.put("email", model.getBaseInfo().getEmail());
        values.put("qq", model.getBaseInfo().getQq());
        values.put("telephone", model.getBaseInfo().getTelephone());
        values.put("wechat", model.getBaseInfo().getWechat());


        // 填充
        formManager.setValues(values);

        // After the values are set, the group and gender option lists are re-flagged so only the
        // option whose key equals the saved id is default; null or empty lists are skipped.
        if (groupCategories != null && groupCategories.size() > 0) {
            for (int i = 0; i < groupCategories.size(); i++) {
                FormCategoryModel formCategoryModel = groupCategories.get(i);

                if (formCategoryModel.getKey() == model.getBaseInfo().getGroupId()) {
                    formCategoryModel.setDefault(true);
                } else {
                    formCategoryModel.setDefault(false);
                }
            }
        }
        if (genderCategories != null && genderCategories.size() > 0) {
            for (int i = 0; i < genderCategories.size(); i++) {
                FormCategoryModel formCategoryModel = genderCategories.get(i);

                if (formCategoryModel.getKey() == model.getBaseInfo().getGender()) {
                    formCategoryModel.setDefault(true);
                } else {
                    formCategoryModel.setDefault(false);
                }
            }
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.showForm(formManager);
    }

    @Override
    protected void selectCategory(String formKey, String title, String labelTitle, List<FormCategoryModel> item) {
        view.showCategoryPicker(formKey, title, labelTitle, item);
    }

    @Override
    protected void onBirthdaySelected(String value, String fromKey) {
        view.showFieldError(value, fromKey);
    }

    @Override
    protected void selectArea(String formKey, String title, String labelTitle, List<TwoLevelModel> item) {
        view.showTwoLevelPicker(formKey, title, labelTitle, item);
    }

    @Override
    protected void selectIndustry(String formKey, String title, String labelTitle, List<TwoLevelStringModel> item) {
        view.showTwoLevelStringPicker(formKey, title, labelTitle, item);
    }

    private DynamicFormItem createPotentialStatusItem() {
        FormItem formItem = new FormItem();
        formItem.setKey("potentialStatus");
        formItem.setLabel("潜客状态");
        // Keyed potentialStatus so it receives the dictionary name bindDefaultData stores under
        // that key.
        TextLayoutOnlyReadProvider provider = Instances.newInstance(TextLayoutOnlyReadProvider.class);
        formItem.setLayoutProvider(provider);
        provider.setShowMark(true);
        return formItem;
    }

    private DynamicFormItem createPotentialSourceItem() {
        FormItem formItem = new FormItem();
        // Keyed potCustSource so it receives the source name set in bindDefaultData.
        formItem.setKey("potCustSource");
        formItem.setLabel("潜客来源");
        TextLayoutOnlyReadProvider provider = Instances.newInstance(TextLayoutOnlyReadProvider.class);
        formItem.setLayoutProvider(provider);
        provider.setShowMark(true);
        return formItem;
    }

    /**
     * 加载地区列表
     */
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> areas) {
                // Stores the areas in the inherited areaCodeOptions before notifying, so the area
                // picker has options once the loading chain finishes.
                areaCodeOptions = areas;
                listener.onOtherDataLoaded();
            }
        });
    }

    /**
     * 加载行业列表
     */
    private void loadIndustryData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        source.loadIndustryData(new CustomerCreateEditSource.IndustryDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelStringModel> industryModels) {
                // Stores the industries in the inherited industryOptions before notifying, the
                // last step before the form is enabled.
                industryOptions = industryModels;
                listener.onOtherDataLoaded();
            }
        });
    }

    /**
     * Both hooks return true, so the edit form always fetches the customer detail and the enum
     * dictionaries.
     */
    @Override
    protected boolean shouldFetchDefaultData() {
        return true;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return true;
    }

}
