/*
 * Edits an existing official customer. It loads the customer's detail, the gender and group
 * dictionaries and the area list through dataSource, then fills a form from them and sends the
 * changes back with updateCustomerDetail. The class overrides the hooks of CustomerFormPresenter:
 * the load methods report to that base class through its listeners, addFormItems builds the form
 * and bindDefaultData fills it. bindDefaultData saves the first contact's id in contactId and
 * buildSubmitParams reads it back, so the loaded contact's id is only sent once the form has been
 * bound. loadAreaData caches the area list in twoLevelList, which the area picker reads.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.OfficialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.OfficialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import android.view.View;

public class OfficialEditEducationPresenter extends CustomerFormPresenter implements OfficialEditFormContract.Presenter {

    /**
     * Package-private so that the static nested callback classes below can reach the view through
     * their presenter field.
     */
    OfficialEditFormContract.View view;
    private Context mContext;
    private CustomerCreateEditSource dataSource;
    private long customerId;
    /**
     * -1 means no contact has been loaded. bindDefaultData sets it from the first contact in the
     * detail, and buildSubmitParams sends it when the model's own contactId is negative.
     */
    private int contactId = -1;

    /**
     * One flag for each of the three mobile phone fields. addFormItems sets all of them to true
     * before it creates those items.
     */
    private boolean[] sectionVisible = new boolean[3];

    public OfficialEditEducationPresenter(OfficialEditFormContract.View view, Context mContext,
                                          CustomerCreateEditSource dataSource, long customerId) {
        this.view = view;
        this.mContext = mContext;
        this.dataSource = dataSource;
        this.customerId = customerId;

    }

    @Override
    public void start() {
        initForm();
    }

    @Override
    public void submitForm(OfficialEditPresetFieldsModel presetFieldsModel, Map<String, String> fieldsMap) {

    }

    /**
     * Success dismisses the dialog, shows the form content again and shows the success toast.
     * Failure only dismisses the dialog, with no message, and the form stays as the user left it.
     */
    public void submit(final OfficialCreateModel.BusinessModel businessModel) {
        view.showDialog(false);
        Map<String, Object> submitParams = buildSubmitParams(businessModel);

        dataSource.updateCustomerDetail(submitParams, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String successMsg) {
                view.dismissDialog();
                view.showFormContent();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                view.dismissDialog();
            }
        });
    }

    /**
     * Builds a two-level request: "baseInfo" holds the customer fields, and "contacts" is a list
     * that always holds exactly one map, even when every contact field is empty. businessModel
     * must not be null.
     */
    public Map<String, Object> buildSubmitParams(OfficialCreateModel.BusinessModel businessModel) {

        Map<String, Object> baseInfoMap = new HashMap<>();
        baseInfoMap.put("id", customerId);
        baseInfoMap.put("name", businessModel.name);
        baseInfoMap.put("gender", businessModel.gender);
        baseInfoMap.put("groupId", businessModel.groupId);
        // A birthday of 0 counts as unset, so the "birthday" key is left out rather than sent as
        // 0.
        if (businessModel.birthday != 0)
            baseInfoMap.put("birthday", businessModel.birthday);
        // Only negative area codes are left out. For example, -1 drops the key, while 0 is sent as
        // a real code.
        if (businessModel.areaCode >= 0)
            baseInfoMap.put("areaCode", businessModel.areaCode);
        baseInfoMap.put("address", businessModel.address);
        baseInfoMap.put("remark", businessModel.remark);
        // The model's telphone value goes out as the single "mobilePhone" field, and the contact's
        // own number also uses "mobilePhone" inside the contact map.
        baseInfoMap.put("mobilePhone", businessModel.telphone);
        baseInfoMap.put("email", businessModel.mail);
        baseInfoMap.put("qq", businessModel.qq);
        baseInfoMap.put("telephone", businessModel.telephone);
        baseInfoMap.put("wechat", businessModel.wechat);
        // The same source value is sent on every edit, whatever the model holds.
        baseInfoMap.put("custSource", "MANUALLY_CREATE");

        List<Map<String, Object>> contactList = new ArrayList<>();
        Map<String, Object> contactMap = new HashMap<>();
        contactMap.put("relation", businessModel.relation);
        contactMap.put("contactName", businessModel.contactName);
        contactMap.put("mobilePhone", businessModel.contactMobilePhone);
        contactMap.put("remark", businessModel.contactRemark);
        // The id comes from the model, else from the loaded contact. If neither is set, the
        // "id" key is left out of the contact entry.
        if (businessModel.contactId >= 0)
            contactMap.put("id", businessModel.contactId);
        else if (contactId >= 0)
            contactMap.put("id", contactId);
        contactList.add(contactMap);

        Map<String, Object> submitParams = new HashMap<>();
        submitParams.put("baseInfo", baseInfoMap);
        submitParams.put("contacts", contactList);
        return submitParams;
    }

    @Override
    public void saveCategory(long categoryId, String categoryName, String formKey,
                             List<FormCategoryModel> referList) {
        // Hands the picked category straight to the base class's setReferResult with all four
        // arguments unchanged.
        setReferResult(categoryId, categoryName, formKey, referList);
    }

    @Override
    public void validateField(boolean value, String fieldKey) {
    }

    @Override
    protected List<String> getEnumDictTypes() {
        // Requests the "gender" and "custGroup" dictionaries. bindDefaultData looks up the
        // gender's display name in the "gender" one through getDictName.
        List<String> dictTypes = new ArrayList<>();
        dictTypes.add("gender");
        dictTypes.add("custGroup");
        return dictTypes;
    }

    @Override
    protected void loadDefaultData(final DefaultDataListener defaultDataListener) {
        // The progress view stays until the detail callback arrives, and both outcomes replace it:
        // content on success, the error view on failure.
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        dataSource.loadOfficialDetail(customerId, new CustomerCreateEditSource.EditOfficialDataLoadCallback() {
            @Override
            public void onDetailLoaded(OfficialDetailModel detailModel) {
                // A successful call that brings back no detail is handled like a failed load:
                // error view plus onFail.
                if (detailModel == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    defaultDataListener.onFail();
                    return;
                }
                view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                defaultDataListener.onDefaultDataLoaded(detailModel);
            }

            @Override
            public void onDataNotAvailable(String error) {
                defaultDataListener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });

    }

    @Override
    protected void loadEnumData(final List<String> dictTypes, final EnumDataListener enumListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        dataSource.loadEnumData(dictTypes, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerEnumModel> enumModels) {
                // Only null counts as failure here. An empty list goes on to load the area data
                // and is passed to onSuccess.
                if (enumModels == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    enumListener.onFail();
                    return;
                }

                // The form is shown only after the area data has been loaded as well
                loadAreaData(new OtherDataDataLoadSuccessListener() {
                    @Override
                    public void onOtherDataLoaded() {
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                        // Submitting is switched on only after both the dictionaries and the area
                        // list have arrived, so a submit cannot run before the pickers have their
                        // data.
                        view.setSubmitEnabled(true);

                        enumListener.onSuccess(enumModels);
                    }
                });

            }
            @Override
            public void onDataNotAvailable(String error) {
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                enumListener.onFail();
            }
        });
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity createFormEntity = new CreateFormEntity();
        FormManager formManager = FormManager.p(CreateFormEntity.class);
        return formManager.bV(createFormEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        formManager.a(createGroupItem("基本信息"));
        formManager.a(createNameItem());
        formManager.a(createGenderItem("gender"));
        formManager.a(createBirthdayItem());
        formManager.a(createGroupIdItem("custGroup", false));
        formManager.a(createAreaItem());
        formManager.a(createAddressItem());
        formManager.a(createRemarkItem());

        formManager.a(createGroupItem("联系信息"));
        // All three mobile phone fields are shown when editing
        for (int i = 0; i < sectionVisible.length; i++) {
            sectionVisible[i] = true;
        }
        formManager.a(createTelephone1Item(sectionVisible[0]));
        formManager.a(createTelephone2Item(sectionVisible[1]));
        formManager.a(createTelephone3Item(sectionVisible[2]));
        formManager.a(createEmailItem());
        formManager.a(createQqItem());
        formManager.a(createTelephoneItem(true));
        formManager.a(createWechatItem());


        formManager.a(createGroupItem("其他联系人信息"));
        formManager.a(createRelationItem());
        formManager.a(createOtherNameItem());
        formManager.a(createOtherMobileItem());
        formManager.a(createOtherMobileRemarkItem());
    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {
        // The cast expects the OfficialDetailModel that loadDefaultData passes on. Any other
        // DefaultData type would throw a ClassCastException.
        OfficialDetailModel businessModel = (OfficialDetailModel) defaultData;

        Map<String, Object> model = new HashMap<>();
        model.put("name", businessModel.getBaseInfo().getCustName());
        // Gender is stored as an id/text pair. The text is found by converting the numeric gender
        // to a string and looking it up in the "gender" dictionary.
        model.put("gender", createIdTextMap(businessModel.getBaseInfo().getGender(), getDictName("gender",
                String.valueOf(businessModel.getBaseInfo().getGender()))));
        // The area is bound as its code together with the area name from the detail, so the picker
        // field shows text without a second lookup.
        model.put("areaCode", createIdTextMap(businessModel.getBaseInfo().getAreaCode(), businessModel.getBaseInfo().getArea()));

        Map<String, Object> birthdayModel = new HashMap<>();
        // The birthday goes in wrapped in a map that carries only a "text" entry.
        birthdayModel.put("text", businessModel.getBaseInfo().getBirthday());
        model.put("birthday", birthdayModel);

        model.put("address", businessModel.getBaseInfo().getAddress());
        model.put("remark", businessModel.getBaseInfo().getRemark());
        if (!TextUtils.isEmpty(businessModel.getBaseInfo().getMobilePhone())) {
            // A comma-separated value is spread over up to three phone fields. For "a,b" the first
            // two are filled. String.split drops trailing empty parts, so "a," gives one part and
            // only the first field is filled.
            if (businessModel.getBaseInfo().getMobilePhone().contains(",")) {
                String[] nums = businessModel.getBaseInfo().getMobilePhone().split(",");

                if (nums.length == 1) {
                    model.put("formKeyTelphone1", nums[0]);
                } else if (nums.length == 2) {
                    model.put("formKeyTelphone1", nums[0]);
                    model.put("formKeyTelphone2", nums[1]);
                } else if (nums.length == 3) {
                    model.put("formKeyTelphone1", nums[0]);
                    model.put("formKeyTelphone2", nums[1]);
                    model.put("formKeyTelphone3", nums[2]);
                }
            } else
                model.put("formKeyTelphone1", businessModel.getBaseInfo().getMobilePhone());
        }
        model.put("email", businessModel.getBaseInfo().getEmail());
        model.put("qq", businessModel.getBaseInfo().getQq());
        model.put("telephone", businessModel.getBaseInfo().getTelephone());
        model.put("wechat", businessModel.getBaseInfo().getWechat());


        // Only the first contact in the list is bound. Its id is saved so a later submit updates
        // that contact rather than leaving out the id.
        if (businessModel.getContactModelList() != null && businessModel.getContactModelList().size() > 0) {
            OfficialDetailModel.ContactModel contactModel = businessModel.getContactModelList().get(0);
            model.put("formKeyRelation", contactModel.getRelation());
            model.put("formKeyOtherName", contactModel.getContactName());
            model.put("formKeyOtherMobile", contactModel.getMobilePhone());
            model.put("formKeyOtherMobileRemark", contactModel.getRemark());
            contactId = contactModel.getId();
        }
        formManager.T(model);

        // Flags the gender entry whose key equals the customer's gender as the default and clears
        // the flag on every other entry. Nothing happens when the list is null or empty.
        if (genderCategories != null && genderCategories.size() > 0) {
            for (int i = 0; i < genderCategories.size(); i++) {
                FormCategoryModel categoryModel = genderCategories.get(i);
                if (categoryModel.getKey() == businessModel.getBaseInfo().getGender()) {
                    categoryModel.setDefault(true);
                } else {
                    categoryModel.setDefault(false);
                }
            }
        }

        // The same default marking is done for the group list, matching each key against the
        // customer's groupId.
        if (groupCategories != null && groupCategories.size() > 0) {
            for (int i = 0; i < groupCategories.size(); i++) {
                FormCategoryModel categoryModel = groupCategories.get(i);
                if (categoryModel.getKey() == businessModel.getBaseInfo().getGroupId()) {
                    categoryModel.setDefault(true);
                } else {
                    categoryModel.setDefault(false);
                }
            }
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.bindFormManager(formManager);
    }

    @Override
    protected void setReferSelection(String key, String categoryId, String categoryName, List<FormCategoryModel> items) {
        view.showCategoryPicker(key, categoryId, categoryName, items);
    }

    @Override
    protected void setFieldValue(String key, String value) {
        view.showFieldError(key, value);
    }

    @Override
    protected void setReferFieldValue(String key, String areaCode, String areaText) {
        // Always opens the two-level area picker under the fixed key "areaCode". It uses the
        // twoLevelList cached by loadAreaData, so the area data must have loaded first.
        view.showTwoLevelPicker("areaCode", areaCode, areaText, twoLevelList);
    }

    private void loadAreaData(final OtherDataDataLoadSuccessListener areaListener) {
        dataSource.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> dataList) {
                // The list is cached before the listener runs, so the enum success path sees the
                // area data already in place.
                twoLevelList = dataList;
                areaListener.onOtherDataLoaded();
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
     * Handles a duplicate-contact check. Both fields must be set before the callback runs. The
     * result list must not be null, since isEmpty is called on it directly.
     */
    static class ContactRepeatCheckCallback implements CustomerCreateEditSource.CheckRepeatLoadCallback {
        OfficialCreateModel.BusinessModel businessModel;
        OfficialEditEducationPresenter presenter;

        @Override
        public void onDataFinish(List<CustomerContactResultModel> contactResultModels) {
            presenter.view.dismissDialog();
            // When matches exist, the view gets the model together with the tips built by
            // ContactCheckUtils.checkResult and nothing is submitted. An empty result submits
            // straight away.
            if (!contactResultModels.isEmpty()) {
                String checkTips = ContactCheckUtils.checkResult(contactResultModels, 1);
                presenter.view.showBusinessInfo(businessModel, checkTips);
            }
            else
                presenter.submit(businessModel);
        }

        @Override
        public void onDataNotAvailable(String error) {
            presenter.view.dismissDialog();
        }
    }

    /**
     * Passes the view of the field that failed validation to the view so it can scroll there. The
     * presenter field must be set before validation fails.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {
        OfficialEditEducationPresenter presenter;

        @Override
        public void onValidateFail(View errorView) {
            presenter.view.scrollToErrorView(errorView);
        }
    }
}
