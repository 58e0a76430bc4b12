/*
 * Runs the form for creating an education customer and saving it. start disables submit and calls
 * initForm, and the overridden hooks below supply the form's parts: the enum types, the enum and
 * area loading, the form items, and the prefill from an optional contact. On submit, validateField
 * checks the form and turns the form map into a BusinessModel. It then runs a duplicate-contact
 * check and saves the customer only when that check returns no matches. The area list loaded
 * during setup is kept in the inherited twoLevelList, and the area picker reads it later.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.blink.utils.DateUtil;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactCheckModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddCloseDealEducationLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.OfficialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialCreateEducationPresenter extends CustomerFormPresenter implements OfficialCreateFormContract.Presenter {
    private Context mContext;
    private CustomerCreateEditSource dataSource;
    private OfficialCreateFormContract.View view;
    /**
     * One flag per mobile-number item. addFormItems sets all three to true just before it creates
     * the three telephone items, so each of those items is created with true.
     */
    private boolean[] enabledFlags = new boolean[3];
    /**
     * Optional source for prefilled values. When it is null, bindDefaultData puts nothing into the
     * form.
     */
    private ContactModel contactModel;

    public OfficialCreateEducationPresenter(OfficialCreateFormContract.View view, Context context, CustomerCreateEditSource dataSource, ContactModel contactModel) {
        this.view = view;
        this.mContext = context;
        this.dataSource = dataSource;
        this.contactModel = contactModel;
    }


    @Override
    public void start() {
        // Submit stays disabled until loadEnumData has received both the enum list and the area
        // data.
        view.setSubmitEnabled(false);
        initForm();
    }

    @Override
    public void validateField(boolean validateOnly, String key) {
        // When validation fails, isFormValid's listener scrolls the view to the failing item, and
        // nothing is parsed or sent.
        if (!isFormValid()) {
            return;
        }
        Map<String, Object> formObj = getFormData();
        OfficialCreateModel.BusinessModel businessModel = parseBusinessModel(formObj);
        checkAndSave(businessModel);

    }


    /**
     * 请求查重保存
     */
    public void checkAndSave(final OfficialCreateModel.BusinessModel businessModel) {
        List<CustomerContactCheckModel> list = toContactCheckList(businessModel);
        // When the contact fields produce no check entries, the check request is skipped and the
        // save starts directly.
        if (list == null || list.size() <= 0) {
            saveBusiness(businessModel);
            return;
        }
        view.showDialog(false);
        dataSource.checkRepeat(list, new CustomerCreateEditSource.CheckRepeatLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerContactResultModel> list) {
                view.dismissDialog();
                // An empty result means no duplicate contacts were found. Otherwise
                // ContactCheckUtils builds a message from the results, and the view shows the
                // model with that message instead of saving.
                if (list.isEmpty()) {
                    saveBusiness(businessModel);
                } else {
                    String errorMsg = ContactCheckUtils.checkResult(list, 1);
                    view.showBusinessInfo(businessModel, errorMsg);
                }
            }

            @Override
            public void onDataNotAvailable(String ss) {
                // On failure only the dialog is closed: nothing is saved and no message is shown.
                view.dismissDialog();
            }
        });
    }

    /**
     * 保存
     */
    public void saveBusiness(final OfficialCreateModel.BusinessModel businessModel) {
        view.showDialog(false);
        Map<String, Object> formData = buildSaveParams(businessModel);
        dataSource.saveCustomerDetail(formData, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String obj) {
                view.dismissDialog();
                // After a successful save the view goes back to form content and shows the success
                // toast. On failure only the dialog is dismissed.
                view.showFormContent();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String ss) {
                view.dismissDialog();
            }
        });

    }

    /**
     * Builds the request body from three parts: baseInfo, purchasePros (the close-deal provider's
     * rows) and contacts. birthday is sent only when it is nonzero and areaCode only when it is at
     * least 0; these match the 0 and -1 that parseBusinessModel leaves when nothing was picked.
     * groupId is always sent, even when it is -1. The joined mobile numbers in telphone go out as
     * mobilePhone, and the landline field telephone goes out as telephone.
     */
    public Map<String, Object> buildSaveParams(OfficialCreateModel.BusinessModel businessModel) {
        Map<String, Object> baseMap = new HashMap<>();
        baseMap.put("name", businessModel.name);
        baseMap.put("gender", businessModel.gender);
        if (businessModel.birthday != 0) {
            baseMap.put("birthday", businessModel.birthday);
        }
        if (businessModel.areaCode >= 0) {
            baseMap.put("areaCode", businessModel.areaCode);
        }
        baseMap.put("address", businessModel.address);
        baseMap.put("groupId", businessModel.groupId);
        baseMap.put("remark", businessModel.remark);
        baseMap.put("mobilePhone", businessModel.telphone);
        baseMap.put("email", businessModel.mail);
        baseMap.put("qq", businessModel.qq);
        baseMap.put("telephone", businessModel.telephone);
        baseMap.put("wechat", businessModel.wechat);
        baseMap.put("custSource", "MANUALLY_CREATE");

        // The list always holds exactly one contact entry, even when every other-contact field is
        // an empty string.
        List<Map<String, Object>> contacts = new ArrayList<>();
        Map<String, Object> contactMap = new HashMap<>();
        contactMap.put("relation", businessModel.relation);
        contactMap.put("contactName", businessModel.contactName);
        contactMap.put("mobilePhone", businessModel.mobilePhone);
        contactMap.put("remark", businessModel.contactRemark);
        contacts.add(contactMap);

        Map<String, Object> formData = new HashMap<>();
        formData.put("baseInfo", baseMap);
        formData.put("purchasePros", businessModel.purchasePros);
        formData.put("contacts", contacts);
        return formData;
    }

    /**
     * 拼接查重的联系人field
     */
    private List<CustomerContactCheckModel> toContactCheckList(OfficialCreateModel.BusinessModel businessModel) {
        // Only the customer's own five channels (joined mobiles, mail, QQ, landline, WeChat) go
        // into the duplicate check. The other contact's mobile is not included.
        CustomerContactModel customerContactModel = new CustomerContactModel();
        customerContactModel.setMobile(businessModel.telphone);
        customerContactModel.setMail(businessModel.mail);
        customerContactModel.setQq(businessModel.qq);
        customerContactModel.setTelphone(businessModel.telephone);
        customerContactModel.setWechat(businessModel.wechat);
        return buildContactCheckList(customerContactModel);
    }

    /**
     * Picker fields (gender, birthday, groupId, areaCode) arrive as maps holding id and text. Text
     * fields are copied as strings, and an absent text field other than name becomes "".
     */
    public OfficialCreateModel.BusinessModel parseBusinessModel(Map<String, Object> formObj) {
        String name = String.valueOf(formObj.get("name"));
        long gender = 0;
        Map<String, Object> genderMap = (Map<String, Object>) formObj.get("gender");
        if (genderMap != null) {
            // The gender map must carry a numeric id. Long.valueOf throws NumberFormatException on
            // anything else, including the string "null" that a missing id turns into.
            gender = Long.valueOf(String.valueOf(genderMap.get("id")));
            String text = String.valueOf(genderMap.get("text"));
        }
        long birthday = 0;
        Map<String, Object> map = (Map<String, Object>) formObj.get("birthday");
        if (map != null) {
            String text = String.valueOf(map.get("text"));
            if (!TextUtils.isEmpty(text)) {
                // The birthday picker text is parsed as yyyy-MM-dd into epoch milliseconds. When
                // the text is empty or the parse returns null, birthday stays 0, which
                // buildSaveParams treats as absent.
                Date date = DateUtil.stringtoDate(text, "yyyy-MM-dd");
                if (date != null) {
                    birthday = date.getTime();
                }
            }
        }
        // -1 means no group was picked. areaId below uses -1 the same way, and both ids follow the
        // same numeric-id rule as gender.
        long groupId = -1;
        Map<String, Object> groupMap = (Map<String, Object>) formObj.get("groupId");
        if (groupMap != null) {
            groupId = Long.valueOf(String.valueOf(groupMap.get("id")));
        }
        long areaId = -1;
        Map<String, Object> areaMap = (Map<String, Object>) formObj.get("areaCode");
        if (areaMap != null) {
            areaId = Long.valueOf(String.valueOf(areaMap.get("id")));
        }

        String address = "";
        if (formObj.get("address") != null) {
            address = String.valueOf(formObj.get("address"));
        }

        String remark = "";
        if (formObj.get("remark") != null) {
            remark = String.valueOf(formObj.get("remark"));
        }

        // Up to three mobile numbers are joined with commas. Each present value is appended with a
        // trailing comma, and the last comma is cut below. Example: field 1 = "A", field 2 absent,
        // field 3 = "B" gives sb = "A,B," and then telPhone = "A,B". A present but empty value
        // still adds its comma, so "" and "B" give ",B".
        StringBuilder sb = new StringBuilder();
        if (formObj.get("formKeyTelphone1") != null) {
            sb.append(String.valueOf(formObj.get("formKeyTelphone1"))).append(",");
        }
        if (formObj.get("formKeyTelphone2") != null) {
            sb.append(String.valueOf(formObj.get("formKeyTelphone2"))).append(",");
        }
        if (formObj.get("formKeyTelphone3") != null) {
            sb.append(String.valueOf(formObj.get("formKeyTelphone3"))).append(",");
        }
        String telPhone = "";
        // When no mobile field is present, sb is empty and telPhone stays "".
        if (sb.toString().contains(",")) {
            telPhone = sb.toString().substring(0, sb.toString().length() - 1);
        }
        String mail = "";
        if (formObj.get("email") != null) {
            mail = String.valueOf(formObj.get("email"));
        }

        String qq = "";
        if (formObj.get("qq") != null) {
            qq = String.valueOf(formObj.get("qq"));
        }
        String telephone = "";
        if (formObj.get("telephone") != null) {
            telephone = String.valueOf(formObj.get("telephone"));
        }
        String wechat = "";
        if (formObj.get("wechat") != null) {
            wechat = String.valueOf(formObj.get("wechat"));
        }
        String relation = "";
        if (formObj.get("formKeyRelation") != null) {
            relation = String.valueOf(formObj.get("formKeyRelation"));
        }
        String contactName = "";
        if (formObj.get("formKeyOtherName") != null) {
            contactName = String.valueOf(formObj.get("formKeyOtherName"));
        }
        String mobilePhone = "";
        if (formObj.get("formKeyOtherMobile") != null) {
            mobilePhone = String.valueOf(formObj.get("formKeyOtherMobile"));
        }
        String contactRemark = "";
        if (formObj.get("formKeyOtherMobileRemark") != null) {
            contactRemark = String.valueOf(formObj.get("formKeyOtherMobileRemark"));
        }
        // The close-deal rows come from the provider that buildCloseDealItem registers under
        // formKeyCloseDeal. The cast relies on addFormItems having added that item.
        AddCloseDealEducationLayoutProvider addCloseDealEducationLayoutProvider = (AddCloseDealEducationLayoutProvider) formManager.getProvider("formKeyCloseDeal");
        List<Map<String, Object>> list = addCloseDealEducationLayoutProvider.getResult();

        OfficialCreateModel.BusinessModel businessModel = new OfficialCreateModel.BusinessModel();
        businessModel.name = name;
        businessModel.gender = gender;
        businessModel.birthday = birthday;
        businessModel.groupId = groupId;
        businessModel.areaCode = areaId;
        businessModel.address = address;
        businessModel.remark = remark;

        businessModel.telphone = telPhone;
        businessModel.mail = mail;
        businessModel.qq = qq;
        businessModel.telephone = telephone;
        businessModel.wechat = wechat;

        businessModel.relation = relation;
        businessModel.contactName = contactName;
        businessModel.mobilePhone = mobilePhone;
        businessModel.contactRemark = contactRemark;

        businessModel.purchasePros = list;
        return businessModel;
    }

    /**
     * 表单校验
     */
    public boolean isFormValid() {
        // validateForm is inherited. The listener turns a failure into a scroll to the failing
        // item, and the boolean result decides whether validateField goes on.
        return validateForm(new OnValidateFailListener() {
            @Override
            public void onValidateFail(View itemView) {
                view.scrollToErrorView(itemView);
            }
        });
    }

    @Override
    public void submitForm(OfficialBasePresetFieldsModel data, Map<String, String> formData) {

    }

    @Override
    public void saveCategory(long categoryId, String categoryName, String parentKey, List<FormCategoryModel> list) {
        // Picker results are handed straight to the inherited setReferResult.
        setReferResult(categoryId, categoryName, parentKey, list);
    }

    @Override
    protected List<String> getEnumDictTypes() {
        // These two types match the keys given to createGenderItem("gender") and
        // createGroupIdItem("custGroup").
        List<String> dictTypes = new ArrayList<>();
        dictTypes.add("gender");
        dictTypes.add("custGroup");
        return dictTypes;
    }

    @Override
    protected void loadEnumData(List<String> dictTypes, final EnumDataListener listener) {
        // The progress view covers both loading steps, the enums first and the area data second.
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        dataSource.loadEnumData(dictTypes, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerEnumModel> list) {
                // A null enum list is treated like a failed request: the error view is shown and
                // onFail is called.
                if (list == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    listener.onFail();
                    return;
                }
                // Area data is loaded only after the enums succeed. The content view, the enabled
                // submit and listener.onSuccess all wait until the areas have arrived.
                loadAreaData(new OtherDataDataLoadSuccessListener() {
                    @Override
                    public void onOtherDataLoaded() {
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                        view.setSubmitEnabled(true);
                        listener.onSuccess(list);
                    }
                });

            }

            @Override
            public void onDataNotAvailable(String errMsg) {
                listener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity companyFormEntity = new CreateFormEntity();
        return FormManager.of(CreateFormEntity.class).withEntity(companyFormEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        // Adds four sections: basic info, contact info, other contact, and close-deal records.
        // Their keys are the ones parseBusinessModel reads back.
        formManager.addItem(createGroupItem("基本信息"));
        formManager.addItem(createNameItem());
        formManager.addItem(createGenderItem("gender"));
        formManager.addItem(createBirthdayItem());
        formManager.addItem(createGroupIdItem("custGroup", false));
        formManager.addItem(createAreaItem());
        formManager.addItem(createAddressItem());
        formManager.addItem(createRemarkItem());

        formManager.addItem(createGroupItem("联系信息"));
        // The flags are reset to true on every call, so each rebuild creates all three mobile
        // items with true.
        for (int i = 0; i < enabledFlags.length; i++) {
            enabledFlags[i] = true;
        }
        formManager.addItem(createTelephone1Item(enabledFlags[0]));
        formManager.addItem(createTelephone2Item(enabledFlags[1]));
        formManager.addItem(createTelephone3Item(enabledFlags[2]));
        formManager.addItem(createEmailItem());
        formManager.addItem(createQqItem());
        formManager.addItem(createTelephoneItem(true));
        formManager.addItem(createWechatItem());

        formManager.addItem(createGroupItem("其他联系人信息"));
        formManager.addItem(createRelationItem());
        formManager.addItem(createOtherNameItem());
        formManager.addItem(createOtherMobileItem());
        formManager.addItem(createOtherMobileRemarkItem());

        formManager.addItem(createGroupItem("成单记录"));
        // The close-deal section uses a custom layout provider instead of a standard field.
        formManager.addItem(buildCloseDealItem());

    }

    @Override
    protected void bindDefaultData(FormManager form, DefaultData defaultData) {
        // Only non-empty contact values are prefilled, and only the first mobile number goes into
        // formKeyTelphone1. setValues is skipped when nothing was collected.
        Map<String, Object> formData = new HashMap<>();
        if (contactModel != null) {
            if (!TextUtils.isEmpty(contactModel.getName())) {
                formData.put("name", contactModel.getName());
            }
            if (!TextUtils.isEmpty(contactModel.getHomeNumber())) {
                formData.put("telephone", contactModel.getHomeNumber());
            }
            if (!TextUtils.isEmpty(contactModel.getMail())) {
                formData.put("email", contactModel.getMail());
            }
            if (contactModel.getMobiles() != null && contactModel.getMobiles().size() > 0) {
                formData.put("formKeyTelphone1", contactModel.getMobiles().get(0));
            }
        }
        if (formData.size() > 0) {
            form.setValues(formData);
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.bindFormManager(formManager);
    }

    private DynamicFormItem buildCloseDealItem() {
        FormItem item = new FormItem();
        item.setKey("formKeyCloseDeal");
        // The provider is created through Instances.newInstance. Its refer clicks are passed to
        // view.showFieldValue as (name, textView, key), which is a different argument order from
        // the listener's.
        AddCloseDealEducationLayoutProvider addCloseDealEducationLayoutProvider = Instances.newInstance(AddCloseDealEducationLayoutProvider.class);
        item.setLayoutProvider(addCloseDealEducationLayoutProvider);
        addCloseDealEducationLayoutProvider.setReferClickListener(new AddCloseDealEducationLayoutProvider.ReferClickListener() {
            @Override
            public void onReferClick(String key, String name, TextView textView) {
                view.showFieldValue(name, textView, key);
            }
        });
        return item;
    }

    @Override
    protected void setReferSelection(String parentKey, String categoryName, String categoryId, List<FormCategoryModel> list) {
        view.showCategoryPicker(parentKey, categoryName, categoryId, list);
    }

    @Override
    protected void setFieldValue(String fieldKey, String values) {
        // Field values reported by the superclass are routed to the view's showFieldError.
        view.showFieldError(fieldKey, values);
    }

    @Override
    protected void setReferFieldValue(String key, String checkedId, String checkedName) {
        // This always opens the area picker under key "areaCode" with the cached twoLevelList,
        // whatever key is passed in.
        view.showTwoLevelPicker("areaCode", checkedId, checkedName, twoLevelList);
    }

    /**
     * 地区数据
     */
    private void loadAreaData(final OtherDataDataLoadSuccessListener listener) {
        dataSource.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> list) {
                // The list is cached for setReferFieldValue before the enum listener is released.
                twoLevelList = list;
                listener.onOtherDataLoaded();
            }
        });
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        // No default data is fetched, which is why loadDefaultData is left empty. Enum data is
        // fetched, as shouldFetchEnumData below returns true.
        return false;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return true;
    }

    @Override
    protected void loadDefaultData(final DefaultDataListener listener) {

    }
}
