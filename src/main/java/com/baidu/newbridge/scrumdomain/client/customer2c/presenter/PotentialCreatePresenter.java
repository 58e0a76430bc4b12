/*
 * Drives the screen for creating a potential customer: it loads the form, turns the submitted rows
 * into request data, checks contact details for repeats and then saves. Submitted JSON rows pass
 * through parseSubmitModels and buildBindModel into a bind model. validateField screens that
 * model, then checkAndSubmit sends the contact list to checkSimpleRepeat, and the result chooses
 * between submitForm and asking the view to resolve a clash. Enum lists and area data load through
 * createEditSource, and the submit button is enabled only after both arrive. Every outcome reaches
 * the user through the PotentialCreateFormContract.View.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactCheckModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerSimpleContactResultModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.PotentialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerMainSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.FormJsonModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialCreateBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialPresetFields;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialSubmitCreateModel;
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
 * Supplies the form hooks of CustomerFormPresenter for the potential-customer form. Enum data is
 * fetched, default data is not, and most field events are forwarded straight to the view.
 */
public class PotentialCreatePresenter extends CustomerFormPresenter implements PotentialCreateFormContract.Presenter {

    /**
     * Left package-private because the static nested callbacks below reach the view through their
     * stored presenter reference.
     */
    PotentialCreateFormContract.View view;
    private Context mContext;
    private CustomerCreateEditSource createEditSource;
    private ContactModel contactModel;

    /**
     * Only stores its collaborators; nothing is loaded or shown until start is called.
     */
    public PotentialCreatePresenter(PotentialCreateFormContract.View view, Context context,
                                    CustomerCreateEditSource createEditSource, ContactModel contactModel) {
        this.view = view;
        this.mContext = context;
        this.createEditSource = createEditSource;
        this.contactModel = contactModel;
    }

    @Override
    public void start() {
        view.showDialog(true);
        view.setSubmitEnabled(false);
        loadForm();
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.bindFormManager(formManager);
    }


    /**
     * Asks for the "FORM" definition of "PotCustBo". Both outcomes close the dialog opened in
     * start. Loaded data goes to view.showWarning, and a non-null failure message is shown as a
     * toast; a null model or null message shows nothing.
     */
    private void loadForm() {
        createEditSource.loadFormJson("FORM", "PotCustBo", new CustomerCreateEditSource.FormJsonModelCallBack() {
            @Override
            public void onFormJsonLoaded(FormJsonModel formJsonModel) {
                view.dismissDialog();
                if (formJsonModel != null) {
                    view.showWarning(formJsonModel.getData());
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

    @Override
    public void validateField(boolean isConfirmed, String dataList) {
        List<PotentialSubmitCreateModel> potentialSubmitModelList = parseSubmitModels(dataList);
        PotentialCreateBindModel potentialBindModel = buildBindModel(potentialSubmitModelList);
        PotentialCreateModel.BusinessModel businessModel = potentialBindModel.getBusinessModel();
        PotentialBasePresetFieldsModel potentialBasePresetFieldsModel = potentialBindModel.getPotentialBasePresetFieldsModel();
        // buildBindModel sets the business model and the preset fields only after its loop
        // finishes, so a parse error in any row leaves both null and the submit stops here with no
        // message. It also stops when hasDuplicatePhone reports a repeat within the joined mobile
        // string.
        if (businessModel == null || potentialBasePresetFieldsModel == null || hasDuplicatePhone(businessModel.telphone)) {
            return;
        }
        checkAndSubmit(potentialBindModel);
    }

    /**
     * Uses fastjson to map the JSON array text onto PotentialSubmitCreateModel rows, keeping their
     * order.
     */
    private List<PotentialSubmitCreateModel> parseSubmitModels(String dataList) {
        return JSON.parseArray(dataList, PotentialSubmitCreateModel.class);
    }

    @Override
    public void submitForm(PotentialBasePresetFieldsModel potentialBasePresetFieldsModel, Map<String, String> extFieldsMap) {
        view.showDialog(false);
        Map<String, Object> params = new HashMap<>();
        params.put("presetFields", potentialBasePresetFieldsModel);
        params.put("extFields", extFieldsMap);
        createEditSource.saveCustomerInfo(params, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String data) {
                view.dismissDialog();
                view.showFormContent();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }


            @Override
            public void onDataNotAvailable(String msg) {
                view.dismissDialog();

            }
        });
    }

    @Override
    public void deleteContacts(List<Long> guidList) {
        CustomerRepository.getInstance().applyPotentialCustomers(guidList, new CustomerMainSource.ApplyPotCustsCallback() {
            @Override
            public void onApplyResult(String msg) {
                view.showNotice(msg);
            }
        });
    }

    /**
     * Walks the rows once. Retained rows fill the matching fields in both the BusinessModel and
     * the PotentialPresetFields. Each other row becomes one comma-joined entry in extFieldsMap. A
     * row key that matches no branch is ignored, and a later row with the same key overwrites an
     * earlier one.
     */
    public PotentialCreateBindModel buildBindModel(List<PotentialSubmitCreateModel> potentialSubmitModelList) {
        PotentialCreateBindModel potentialBindModel = new PotentialCreateBindModel();
        try {
            PotentialCreateModel.BusinessModel businessModel = new PotentialCreateModel.BusinessModel();
            PotentialPresetFields potentialPresetFields = new PotentialPresetFields();
            Map<String, String> extFieldsMap = new LinkedHashMap<>();

            for (PotentialSubmitCreateModel potentialSubmitCreateModel : potentialSubmitModelList) {
                if (potentialSubmitCreateModel.isRetained()) {
                    String rowKey = potentialSubmitCreateModel.getRowKey();
                    List<String> saveList = potentialSubmitCreateModel.getSaveValue();
                    // Only the first saved value counts for single-value fields. An empty list
                    // gives "", which each branch turns into its blank default; a null list would
                    // throw and end the whole build in the catch.
                    String saveValue = "";
                    if (!saveList.isEmpty()) {
                        saveValue = saveList.get(0);
                    }

                    if (TextUtils.equals(rowKey, "potCustName")) {
                        businessModel.name = saveValue;
                        potentialPresetFields.potCustName = saveValue;
                    }

                    // The gender value is parsed into businessSource, with 0 when blank. A
                    // non-numeric value makes Long.valueOf throw and aborts the whole build.
                    if (TextUtils.equals(rowKey, "gender")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.businessSource = Long.valueOf(saveValue);
                            potentialPresetFields.gender = saveValue;
                        } else {
                            businessModel.businessSource = 0L;
                            potentialPresetFields.gender = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "potCustSource")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            potentialPresetFields.potCustSource = saveValue;
                        } else {
                            potentialPresetFields.potCustSource = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "potCustStatus")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            potentialPresetFields.potCustStatus = saveValue;
                        } else {
                            potentialPresetFields.potCustStatus = "";
                        }
                    }

                    // The birthday string is kept as-is for the preset fields and parsed as a long
                    // for the business model, with 0 when blank. A value with a decimal point or
                    // letters throws.
                    if (TextUtils.equals(rowKey, "birthday")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            potentialPresetFields.birthday = saveValue;
                            businessModel.birthday = Long.valueOf(saveValue);
                        } else {
                            businessModel.birthday = 0L;
                            potentialPresetFields.birthday = "";
                        }
                    }

                    // Blank values here and for groupId become -1 in the business model and "" in
                    // the preset fields. The parsed degree goes into businessType, and the parsed
                    // groupId goes into businessTime.
                    if (TextUtils.equals(rowKey, "followUpDegree")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.businessType = Long.valueOf(saveValue);
                            potentialPresetFields.followUpDegree = saveValue;
                        } else {
                            businessModel.businessType = -1L;
                            potentialPresetFields.followUpDegree = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "groupId")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.businessTime = Long.valueOf(saveValue);
                            potentialPresetFields.groupId = saveValue;
                        } else {
                            businessModel.businessTime = -1L;
                            potentialPresetFields.groupId = "";
                        }
                    }

                    // Only the part after the last underscore is kept. For example "11_1101" gives
                    // "1101". "11_" splits to ["11"] because Java drops trailing empty parts, so
                    // it gives "11". "_" splits to nothing and gives -1 and "". A value with no
                    // underscore is parsed whole and throws if it is not numeric.
                    if (TextUtils.equals(rowKey, "areaCode")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            if (saveValue.contains("_")) {
                                String[] areaCodeArray = saveValue.split("_");
                                if (areaCodeArray.length > 0  && TextUtils.isDigitsOnly(areaCodeArray[areaCodeArray.length - 1])) {
                                    potentialPresetFields.areaCode = areaCodeArray[areaCodeArray.length - 1];
                                    businessModel.areaCode = Long.valueOf(areaCodeArray[areaCodeArray.length - 1]);
                                } else {
                                    businessModel.areaCode = -1L;
                                    potentialPresetFields.areaCode = "";
                                }
                            } else {
                                potentialPresetFields.areaCode = saveValue;
                                businessModel.areaCode = Long.valueOf(saveValue);
                            }
                        } else {
                            businessModel.areaCode = -1L;
                            potentialPresetFields.areaCode = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "address")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.address = saveValue;
                            potentialPresetFields.address = saveValue;
                        } else {
                            businessModel.address = "";
                            potentialPresetFields.address = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "remark")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.remark = saveValue;
                            potentialPresetFields.remark = saveValue;
                        } else {
                            businessModel.remark = "";
                            potentialPresetFields.remark = "";
                        }
                    }

                    // Created for every row but only filled in the mobilePhone branch, so each
                    // mobile row starts from an empty buffer.
                    StringBuilder linkPhoneStr = new StringBuilder();
                    // Uses the shown values instead of the saved ones and skips null or empty
                    // entries. For example ["138", "", "139"] yields telphone "138,139" and two
                    // PhoneModels. The trailing comma is trimmed, and no valid numbers gives ""
                    // and an empty list. A null shown-value list throws.
                    if (TextUtils.equals(rowKey, "mobilePhone")) {
                        List<String> showValueList = potentialSubmitCreateModel.getShowValue();
                        List<PhoneModel> mPhoneModelList = new ArrayList<>();
                        for (int i = 0; i < showValueList.size(); i++) {
                            String linkPhoneValue = showValueList.get(i);
                            if (linkPhoneValue != null && !TextUtils.isEmpty(linkPhoneValue)) {
                                PhoneModel phoneModel = new PhoneModel();
                                linkPhoneStr.append(linkPhoneValue);
                                linkPhoneStr.append(",");
                                phoneModel.number = linkPhoneValue;
                                mPhoneModelList.add(phoneModel);
                            }
                        }
                        if (linkPhoneStr.length() > 0 && linkPhoneStr.charAt(linkPhoneStr.length() - 1) == ',') {
                            linkPhoneStr.deleteCharAt(linkPhoneStr.length() - 1);
                        }
                        businessModel.telphone = linkPhoneStr.toString();
                        potentialPresetFields.mobilePhone = mPhoneModelList;
                    }

                    if (TextUtils.equals(rowKey, "email")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.mail = saveValue;
                            potentialPresetFields.email = saveValue;
                        } else {
                            businessModel.mail = "";
                            potentialPresetFields.email = "";
                        }
                    }

                    if (TextUtils.equals(rowKey, "qq")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.qq = saveValue;
                            potentialPresetFields.qq = saveValue;
                        } else {
                            businessModel.qq = "";
                            potentialPresetFields.qq = "";
                        }
                    }

                    // Only the first shown value is used. It is stored in businessScope, which
                    // buildContactCheckList later sends as the telephone contact. With no shown
                    // values, both fields stay unset.
                    if (TextUtils.equals(rowKey, "telephone")) {
                        List<String> showValueList = potentialSubmitCreateModel.getShowValue();
                        if (showValueList != null && showValueList.size() > 0) {
                            PhoneModel phoneModel = new PhoneModel();
                            businessModel.businessScope = showValueList.get(0);
                            phoneModel.number = businessModel.businessScope;
                            potentialPresetFields.telephone = phoneModel;
                        }
                    }

                    if (TextUtils.equals(rowKey, "wechat")) {
                        if (!TextUtils.isEmpty(saveValue)) {
                            businessModel.wechat = saveValue;
                            potentialPresetFields.wechat = saveValue;
                        } else {
                            businessModel.wechat = "";
                            potentialPresetFields.wechat = "";
                        }
                    }

                } else {
                    // Every saved value is joined with commas, so ["a", "b"] is stored as "a,b"
                    // under the row key. Rows with no saved values are left out of the map.
                    // LinkedHashMap keeps the order in which the form sent the rows.
                    List<String> linkStringList = potentialSubmitCreateModel.getSaveValue();
                    StringBuilder linkString = new StringBuilder();
                    if (!linkStringList.isEmpty()) {
                        for (String linkValue : linkStringList) {
                            linkString.append(linkValue);
                            linkString.append(",");
                        }
                        if (linkString.length() > 0 && linkString.charAt(linkString.length() - 1) == ',') {
                            linkString.deleteCharAt(linkString.length() - 1);
                        }
                        extFieldsMap.put(potentialSubmitCreateModel.getRowKey(), linkString.toString());
                    }
                }
            }
            // These setters run only when the whole loop succeeds, which is why callers treat a
            // null business model or null preset fields as a failed build.
            potentialBindModel.setBusinessModel(businessModel);
            potentialBindModel.setPotentialBasePresetFieldsModel(potentialPresetFields);
            potentialBindModel.setExtFieldsMap(extFieldsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return potentialBindModel;
    }

    /**
     * Needs at least one contact way. The repeat check runs first, and its verdict decides whether
     * to save at once or to hand the conflict to the view.
     */
    public void checkAndSubmit(PotentialCreateBindModel potentialBindModel) {
        PotentialCreateModel.BusinessModel businessModel = potentialBindModel.getBusinessModel();
        PotentialBasePresetFieldsModel presetFields = potentialBindModel.getPotentialBasePresetFieldsModel();
        Map<String, String> extFieldsMap = potentialBindModel.getExtFieldsMap();
        if (businessModel == null) {
            return;
        }
        List<CustomerContactCheckModel> checkModelList = buildContactCheckList(businessModel);

        // An empty check list means no contact field held a value, so nothing is sent and the
        // toast below asks for one instead.
        if (checkModelList != null && checkModelList.size() > 0) {
            view.showDialog(false);
            createEditSource.checkSimpleRepeat(checkModelList, new CustomerCreateEditSource.CheckSimpleRepeatLoadCallback() {

                @Override
                public void onCheckFinish(CustomerSimpleContactResultModel customerSimpleContactResultModel) {
                    view.dismissDialog();
                    // Filter flag 0 means the closed filter applies. With no hits the form is
                    // saved. Otherwise the hits become a message and the view gets the preset
                    // fields and the extension map back, so it can show the message with the
                    // entered data.
                    if (customerSimpleContactResultModel.getFilterOpenFlag() == 0) {
                        if (customerSimpleContactResultModel.getCloseFilterHit().isEmpty()) {
                            submitForm(presetFields,extFieldsMap);
                        } else {
                            String contactCheckResultMsg = ContactCheckUtils.checkResult(customerSimpleContactResultModel.getCloseFilterHit(), 0);
                            view.fillPresetFields(presetFields, extFieldsMap, contactCheckResultMsg);
                        }

                    } else if (customerSimpleContactResultModel.getFilterOpenFlag() == 1) {
                        // Filter flag 1 means the open filter applies. The message is built from
                        // the hit's contact ways and its repeatFrom. A repeatFrom of 0 saves
                        // directly, and any other value, including 1, goes to showContactSelected.
                        // Flags other than 0 and 1 only close the dialog.
                        String contactCheckResultMsg = ContactCheckUtils.checkSimpleResult(customerSimpleContactResultModel.getOpenFilterHit().getContactWays(), customerSimpleContactResultModel.getOpenFilterHit().getRepeatFrom());
                        if (customerSimpleContactResultModel.getOpenFilterHit().getRepeatFrom() == 1) {
                            view.showContactSelected(customerSimpleContactResultModel.getOpenFilterHit().getRepeatFrom(), customerSimpleContactResultModel, contactCheckResultMsg);

                        } else if (customerSimpleContactResultModel.getOpenFilterHit().getRepeatFrom() == 0) {
                           submitForm(presetFields,extFieldsMap);
                        } else {
                            view.showContactSelected(customerSimpleContactResultModel.getOpenFilterHit().getRepeatFrom(), customerSimpleContactResultModel, contactCheckResultMsg);

                        }
                    }

                }

                @Override
                public void onDataNotAvailable(String msg) {
                    view.dismissDialog();

                }
            });
        } else {
            // Reached when buildContactCheckList returned null or an empty list; the user sees a
            // prompt to fill at least one contact method.
            view.showToast("请至少填写一项联系方式");
        }
    }

    /**
     * Copies the five contact values into a CustomerContactModel and passes it to the inherited
     * overload. Note that businessScope is sent as the telephone and telphone as the mobile.
     */
    private List<CustomerContactCheckModel> buildContactCheckList(PotentialCreateModel.BusinessModel businessModel) {
        CustomerContactModel customerContactModel = new CustomerContactModel();
        customerContactModel.setMobile(businessModel.telphone);
        customerContactModel.setMail(businessModel.mail);
        customerContactModel.setQq(businessModel.qq);
        customerContactModel.setTelphone(businessModel.businessScope);
        customerContactModel.setWechat(businessModel.wechat);
        return buildContactCheckList(customerContactModel);
    }

    @Override
    public void saveCategory(long dictId, String dictType, String selectValue, List<FormCategoryModel> categoryModelList) {
        setReferResult(dictId, dictType, selectValue, categoryModelList);
    }

    @Override
    protected void loadEnumData(List<String> enumList, final FormPresenter.EnumDataListener listener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        createEditSource.loadEnumData(enumList, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(List<CustomerEnumModel> enumModels) {
                if (enumModels == null) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    listener.onFail();
                } else {
                    // Chaining the area load here means twoLevelList is filled before the form
                    // receives its enum data.
                    loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                        @Override
                        public void onOtherDataLoaded() {
                            view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                            view.setSubmitEnabled(true);
                            listener.onSuccess(enumModels);
                        }
                    });
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                listener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected void loadDefaultData(FormPresenter.DefaultDataListener listener) {
    }

    @Override
    protected List<String> getEnumDictTypes() {
        List<String> enumTypeList = new ArrayList<>();
        enumTypeList.add("gender");
        enumTypeList.add("potCustGroup");
        enumTypeList.add("potCustSource");
        enumTypeList.add("potCustStatus");
        enumTypeList.add("followUpDegree");
        return enumTypeList;

    }


    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {

    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity categoryEntity = new CreateFormEntity();
        return FormManager.forClass(CreateFormEntity.class).build(categoryEntity);
    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {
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
    protected void setReferSelection(String dictType, String title, String defaultValue, List<FormCategoryModel> categoryModelList) {
        view.showCategoryPicker(dictType, title, defaultValue, categoryModelList);
    }

    @Override
    protected void setFieldValue(String dictType, String selectValue) {
        view.showFieldError(dictType, selectValue);
    }

    @Override
    protected void setReferFieldValue(String dictType, String selectValue, String selectValueLabel) {
        view.showTwoLevelPicker("areaCode", selectValue, selectValueLabel, twoLevelList);
    }

    /**
     * Stores the area data in the inherited twoLevelList before notifying the listener. This
     * callback has no failure path, so the listener runs only on success.
     */
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        createEditSource.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> data) {
                twoLevelList = data;
                listener.onOtherDataLoaded();
            }
        });
    }

    /**
     * Holds the presenter and forwards dictionary data to the view's dict picker. A null map is
     * ignored, and a failure message is shown as a toast.
     */
    static class DictPickerCallback implements CustomerCreateEditSource.OnDictTypeDataCallback {
        PotentialCreatePresenter presenter;

        DictPickerCallback(PotentialCreatePresenter potentialCreatePresenter) {
            this.presenter = potentialCreatePresenter;
        }

        @Override
        public void onDataFinish(LinkedHashMap<String, DictList.DictModel> categoryList) {
            if (categoryList != null) {
                this.presenter.view.showDictPicker(categoryList);
            }
        }

        @Override
        public void onDataNotAvailable(String message) {
            this.presenter.view.showToast(message);
        }
    }

    /**
     * Holds the presenter and asks its view to scroll to whichever field view failed validation.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {
        PotentialCreatePresenter presenter;

        ScrollToErrorListener(PotentialCreatePresenter potentialEditFormPresenter) {
            this.presenter = potentialEditFormPresenter;
        }

        @Override
        public void onValidateFail(View view) {
            this.presenter.view.scrollToErrorView(view);
        }
    }
}
