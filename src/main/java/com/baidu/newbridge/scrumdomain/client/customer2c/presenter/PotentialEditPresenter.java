/*
 * Drives the edit screen for one existing potential customer. It loads the record's detail and
 * dictionary enums, then turns the form's JSON submission into models and sends an update. Data
 * loads in a fixed order: enum dictionaries come first, area data loads inside their success path,
 * and only then is submit enabled and the enum list passed back. On submit, validateField parses
 * the JSON rows and buildEditModel splits them into a preset-field model, a matching business
 * model and a map of extra fields. submitForm then posts the preset fields and extras through the
 * source behind a dialog. Small static nested classes hold a presenter reference and forward
 * contact-check results, dictionary data, validation failures and picker clicks to the shared
 * view.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEnumModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.model.PotentialDetailModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.PotentialEditFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.MobilePhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PotentialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TelephoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialEditBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialEditPresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.potential.PotentialSubmitCreateModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.topsaler.customui.autoform.FormManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.baidu.newbridge.scrumdomain.client.customer.model.ContactCheckUtils;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactResultModel;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import android.view.View;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PotentialEditPresenter extends CustomerFormPresenter implements PotentialEditFormContract.Presenter {
    /**
     * Performs every load and the update call for this screen; it is set once in the constructor.
     */
    private CustomerCreateEditSource createEditSource;
    /**
     * The static nested callbacks and listeners below reach this view through their presenter
     * reference.
     */
    PotentialEditFormContract.View view;
    private Context mContext;
    /**
     * Identifies the record being edited: loadDefaultData uses it to fetch the detail, and
     * buildEditModel stamps it onto the preset fields as their id.
     */
    private long potentialId;

    public PotentialEditPresenter(PotentialEditFormContract.View view, Context context,
                                  CustomerCreateEditSource createEditSource, long potentialId) {
        this.view = view;
        mContext = context;
        this.createEditSource = createEditSource;
        this.potentialId = potentialId;
    }

    @Override
    public void start() {
        // Submit stays disabled until loadEnumData has received both the enum list and the area
        // data.
        view.setSubmitEnabled(false);
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    @Override
    public void validateField(boolean isShowError, String jsonStr) {
        List<PotentialSubmitCreateModel> submitList = parseSubmitList(jsonStr);
        PotentialEditBindModel editModel = buildEditModel(submitList);
        PotentialCreateModel.BusinessModel businessModel = editModel.getBusinessModel();
        PotentialEditPresetFieldsModel presetFieldsModel = editModel.getPotentialEditPresetFieldsModel();
        if (businessModel == null || presetFieldsModel == null) {
            return;
        }
        if (!hasDuplicatePhone(businessModel.telphone)) {
            submitForm(presetFieldsModel, editModel.getExtFieldsMap());
        }
    }

    private List<PotentialSubmitCreateModel> parseSubmitList(String jsonStr) {
        return JSON.parseArray(jsonStr, PotentialSubmitCreateModel.class);
    }

    /**
     * Walks the rows once. Non-retained rows become extra fields, and retained rows fill the
     * preset fields and the business model by row key. A retained row whose key matches none of
     * the checks below adds nothing.
     */
    public PotentialEditBindModel buildEditModel(List<PotentialSubmitCreateModel> submitList) {
        PotentialEditBindModel editModel = new PotentialEditBindModel();
        PotentialCreateModel.BusinessModel businessModel = new PotentialCreateModel.BusinessModel();
        PotentialEditPresetFieldsModel presetFieldsModel = new PotentialEditPresetFieldsModel();
        Map<String, String> extFieldsMap = new LinkedHashMap<>();
        for (PotentialSubmitCreateModel item : submitList) {
            // Non-retained rows go into extFieldsMap with their saved ids joined by commas, keyed
            // by row key. For example, saved values ["3","7"] become "3,7" and an empty list
            // becomes "". LinkedHashMap keeps the rows in submission order.
            if (!item.isRetained()) {
                List<String> saveValue = item.getSaveValue();
                StringBuilder ids = new StringBuilder();
                if (!saveValue.isEmpty()) {
                    for (String id : saveValue) {
                        ids.append(id).append(",");
                    }
                } else {
                    ids.append("");
                }
                // Every id appends a trailing comma, so the last one is removed; the length check
                // covers the empty case.
                if (ids.length() > 0) {
                    if (ids.charAt(ids.length() - 1) == ',') {
                        ids.deleteCharAt(ids.length() - 1);
                    }
                }
                extFieldsMap.put(item.getRowKey(), ids.toString());
                continue;
            }
            // The id is set only when at least one retained row is seen.
            presetFieldsModel.id = potentialId;
            String key = item.getRowKey();
            List<Boolean> enableValue = item.getEnableValue();
            List<String> saveValue = item.getSaveValue();
            // Single-valued fields use the first saved value, or "" when none exists, so the
            // checks below never see null.
            String value;
            if (saveValue != null && !saveValue.isEmpty()) {
                value = saveValue.get(0);
            } else {
                value = "";
            }

            if (TextUtils.equals(key, "potCustName")) {
                businessModel.name = value;
                presetFieldsModel.potCustName = value;
            }

            // Gender is stored numerically in businessSource and as text in the preset fields. An
            // empty value becomes 0 and "", and a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            if (TextUtils.equals(key, "gender")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.businessSource = Long.valueOf(value);
                    presetFieldsModel.gender = value;
                } else {
                    businessModel.businessSource = 0L;
                    presetFieldsModel.gender = "";
                }
            }

            if (TextUtils.equals(key, "potCustSource")) {
                if (!TextUtils.isEmpty(value)) {
                    presetFieldsModel.potCustSource = value;
                } else {
                    presetFieldsModel.potCustSource = "";
                }
            }

            if (TextUtils.equals(key, "potCustStatus")) {
                if (!TextUtils.isEmpty(value)) {
                    presetFieldsModel.potCustStatus = value;
                } else {
                    presetFieldsModel.potCustStatus = "";
                }
            }

            // Birthday is parsed as a long for the business model but kept as the raw string in
            // the preset fields; empty gives 0 and "".
            if (TextUtils.equals(key, "birthday")) {
                if (!TextUtils.isEmpty(value)) {
                    presetFieldsModel.birthday = value;
                    businessModel.birthday = Long.valueOf(value);
                } else {
                    businessModel.birthday = 0L;
                    presetFieldsModel.birthday = "";
                }
            }

            // followUpDegree, groupId and areaCode use -1 as their empty marker, unlike gender and
            // birthday, which use 0.
            if (TextUtils.equals(key, "followUpDegree")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.businessType = Long.valueOf(value);
                    presetFieldsModel.followUpDegree = value;
                } else {
                    businessModel.businessType = -1L;
                    presetFieldsModel.followUpDegree = "";
                }
            }

            if (TextUtils.equals(key, "groupId")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.businessTime = Long.valueOf(value);
                    presetFieldsModel.groupId = value;
                } else {
                    businessModel.businessTime = -1L;
                    presetFieldsModel.groupId = "";
                }
            }
            // A plain code is used as is. A value joined with underscores keeps only its final
            // segment, and only when that segment is all digits.
            if (TextUtils.equals(key, "areaCode")) {
                if (!TextUtils.isEmpty(value)) {
                    if (!value.contains("_")) {
                        presetFieldsModel.areaCode = value;
                        businessModel.areaCode = Long.valueOf(value);
                    } else {
                        // A joined area path: only its last segment is the code
                        String[] split = value.split("_");
                        // For example, "110000_110100" yields 110100. "_" splits into an empty
                        // array, which the length check catches, and a non-numeric last segment
                        // falls back to -1 and "".
                        if (split.length > 0 && TextUtils.isDigitsOnly(split[split.length - 1])) {
                            presetFieldsModel.areaCode = split[split.length - 1];
                            businessModel.areaCode = Long.valueOf(split[split.length - 1]);
                        } else {
                            businessModel.areaCode = -1L;
                            presetFieldsModel.areaCode = "";
                        }
                    }
                } else {
                    businessModel.areaCode = -1L;
                    presetFieldsModel.areaCode = "";
                }
            }
            if (TextUtils.equals(key, "address")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.address = value;
                    presetFieldsModel.address = value;
                } else {
                    businessModel.address = "";
                    presetFieldsModel.address = "";
                }
            }
            if (TextUtils.equals(key, "remark")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.remark = value;
                    presetFieldsModel.remark = value;
                } else {
                    businessModel.remark = "";
                    presetFieldsModel.remark = "";
                }
            }

            // A fresh builder for each row; only a mobilePhone row fills it.
            StringBuilder telphone = new StringBuilder();
            if (TextUtils.equals(key, "mobilePhone")) {
                // Builds one phone model per shown number, with its id and read-only flag taken
                // from the same index. For example, shown ["a","b"], saved ["5"] and enabled
                // [true] give {a, id 5, read-only} and {b, id null, editable}, and telphone "a,b".
                List<String> showList = item.getShowValue();
                List<MobilePhoneModel> mobilePhoneList = new ArrayList<>();
                if (showList != null) {
                    int size = showList.size();
                    int saveSize = 0;
                    if (saveValue != null) {
                        saveSize = saveValue.size();
                    }
                    int enableSize = 0;
                    if (enableValue != null) {
                        enableSize = enableValue.size();
                    }
                    for (int i = 0; i < size; i++) {
                        MobilePhoneModel phoneModel = new MobilePhoneModel();
                        phoneModel.number = showList.get(i);
                        // A shown number with no saved id at its index gets a null id.
                        if (i < saveSize && saveValue != null) {
                            phoneModel.id = Long.valueOf(saveValue.get(i));
                        } else {
                            phoneModel.id = null;
                        }
                        if (i < enableSize && enableValue != null) {
                            Boolean b = enableValue.get(i);
                            phoneModel.readOnly = b;
                        } else {
                            phoneModel.readOnly = false;
                        }
                        mobilePhoneList.add(phoneModel);
                        telphone.append(phoneModel.number).append(",");
                    }
                    // Removes the trailing comma left by the loop.
                    if (telphone.length() > 0) {
                        if (telphone.charAt(telphone.length() - 1) == ',') {
                            telphone.deleteCharAt(telphone.length() - 1);
                        }
                    }
                    // When showList is null, neither telphone nor mobilePhone is assigned.
                    businessModel.telphone = telphone.toString();
                    presetFieldsModel.mobilePhone = mobilePhoneList;
                }
            }

            if (TextUtils.equals(key, "email")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.mail = value;
                    presetFieldsModel.email = value;
                } else {
                    businessModel.mail = "";
                    presetFieldsModel.email = "";
                }
            }
            if (TextUtils.equals(key, "qq")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.qq = value;
                    presetFieldsModel.qq = value;
                } else {
                    businessModel.qq = "";
                    presetFieldsModel.qq = "";
                }
            }
            // Only the first shown telephone is used. Its id comes from the first saved value, its
            // read-only flag from the first enable flag, and its number also goes into
            // businessModel.businessScope.
            if (TextUtils.equals(key, "telephone")) {
                TelephoneModel telephoneModel = new TelephoneModel();
                List<String> showList = item.getShowValue();
                if (showList != null && showList.size() > 0) {
                    String numberValue = showList.get(0);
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
                    businessModel.businessScope = numberValue;
                    telephoneModel.number = numberValue;
                    presetFieldsModel.telephone = telephoneModel;
                }
            }
            if (TextUtils.equals(key, "wechat")) {
                if (!TextUtils.isEmpty(value)) {
                    businessModel.wechat = value;
                    presetFieldsModel.wechat = value;
                } else {
                    businessModel.wechat = "";
                    presetFieldsModel.wechat = "";
                }
            }
        }
        editModel.setBusinessModel(businessModel);
        editModel.setPotentialEditPresetFieldsModel(presetFieldsModel);
        editModel.setExtFieldsMap(extFieldsMap);
        return editModel;
    }

    @Override
    public void submitForm(PotentialEditPresetFieldsModel presetFieldsModel,
                           Map<String, String> extFieldsMap) {
        view.showDialog(false);
        Map<String, Object> submitMap = new HashMap<>();
        submitMap.put("presetFields", presetFieldsModel);
        submitMap.put("extFields", extFieldsMap);
        createEditSource.updateCustomer(submitMap,
                new CustomerCreateEditSource.SuccessLoadCallback() {
                    @Override
                    public void onDataFinish(String id) {
                        view.dismissDialog();
                        view.showToast(ResourcesManager.getString("opertion_success_toast"));
                        view.showFormContent();
                    }

                    @Override
                    public void onDataNotAvailable(String msg) {
                        view.dismissDialog();
                    }
                });
    }


    @Override
    public void saveCategory(long groupId, String groupName, String referLayoutId,
                             List<FormCategoryModel> checked) {
        // Hands the chosen group and checked categories to the base class's setReferResult.
        setReferResult(groupId, groupName, referLayoutId, checked);
    }

    @Override
    protected boolean shouldFetchDefaultData() {
        return false;
    }

    @Override
    protected void loadDefaultData(final FormPresenter.DefaultDataListener defaultDataListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        createEditSource.loadPotentialDetail(potentialId, new CustomerCreateEditSource.EditPotentialDataLoadCallback() {
            @Override
            public void onPotentialDetailLoaded(PotentialDetailModel detailModel) {
                if (detailModel == null) {
                    defaultDataListener.onFail();
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                } else {
                    defaultDataListener.onDefaultDataLoaded(detailModel);
                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                defaultDataListener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }
        });
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return true;
    }

    @Override
    protected List<String> getEnumDictTypes() {
        List<String> dictTypeList = new ArrayList<>();
        dictTypeList.add("gender");
        dictTypeList.add("potCustGroup");
        dictTypeList.add("potCustSource");
        dictTypeList.add("potCustStatus");
        return dictTypeList;
    }

    @Override
    protected void loadEnumData(List<String> typeList, final FormPresenter.EnumDataListener enumDataListener) {
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        createEditSource.loadEnumData(typeList,
                new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
                    @Override
                    public void onDataFinish(final List<CustomerEnumModel> enumList) {
                        // A null enum list counts as failure, the same as onDataNotAvailable.
                        if (enumList == null) {
                            view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                            enumDataListener.onFail();
                        } else {
                            // Area data must be in twoLevelList before the form is reported ready,
                            // because setReferFieldValue passes that list to the area picker.
                            loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                                @Override
                                public void onOtherDataLoaded() {
                                    view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                                    view.setSubmitEnabled(true);
                                    enumDataListener.onSuccess(enumList);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String msg) {
                        view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                        enumDataListener.onFail();
                    }
                });
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity entity = new CreateFormEntity();
        return FormManager.create(CreateFormEntity.class).bindEntity(entity);
    }

    @Override
    protected void showForm(FormManager formManager) {

    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {

    }

    @Override
    protected void bindDefaultData(final FormManager formManager, final DefaultData defaultData) {

    }

    @Override
    protected void setReferSelection(String referRowId, String referTitle, String referLayoutId,
                                     List<FormCategoryModel> checked) {
        view.showCategoryPicker(referRowId, referTitle, referLayoutId, checked);
    }

    @Override
    protected void setFieldValue(String fieldId, String value) {
        view.showFieldError(fieldId, value);
    }

    @Override
    protected void setReferFieldValue(String fieldId, String title, String value) {
        view.showTwoLevelPicker("areaCode", title, value, twoLevelList);
    }

    /**
     * Stores the loaded area tree before notifying the listener, so code run by the listener sees
     * the list.
     */
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener otherDataListener) {
        createEditSource.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> twoLevelModels) {
                twoLevelList = twoLevelModels;
                otherDataListener.onOtherDataLoaded();
            }
        });
    }

    /**
     * Handles the result of a contact repeat check for the fields it holds, dismissing the dialog
     * in both outcomes.
     */
    static class ContactRepeatCheckCallback
        implements CustomerCreateEditSource.CheckRepeatLoadCallback
    {
        PotentialEditPresetFieldsModel  presetFields;
        PotentialEditPresenter  presenter;
        Map  extFields;


        @Override
        public void onDataFinish(List<CustomerContactResultModel> res)
        {
            presenter.view.dismissDialog();
            // An empty result means no contact conflicts, so the update is sent. Otherwise
            // ContactCheckUtils builds a message from the results, and the fields go back to the
            // view with that message.
            if (res.isEmpty()) {
                presenter.submitForm(presetFields, extFields);
            } else {
                String msg = ContactCheckUtils.checkResult(res, 0);
                presenter.view.fillPresetFields(presetFields, extFields, msg);
            }
        }


        @Override
        public void onDataNotAvailable(String msg)
        {
            presenter.view.dismissDialog();
        }
    }

    /**
     * Shows the dictionary picker when data arrives; a null map is ignored silently, and a failure
     * shows msg as a toast.
     */
    static class DictPickerCallback
        implements CustomerCreateEditSource.OnDictTypeDataCallback
    {
        PotentialEditPresenter  presenter;


        @Override
        public void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictModelLinkedHashMap)
        {
            if (dictModelLinkedHashMap != null) {
                presenter.view.showDictPicker(dictModelLinkedHashMap);
            }
        }


        @Override
        public void onDataNotAvailable(String msg)
        {
            presenter.view.showToast(msg);
        }
    }

    /**
     * Scrolls the form to the view that failed validation.
     */
    static class ScrollToErrorListener
        implements CustomerFormPresenter.OnValidateFailListener
    {
        PotentialEditPresenter  presenter;


        @Override
        public void onValidateFail(View editText)
        {
            presenter.view.scrollToErrorView(editText);
        }
    }

    /**
     * Opens the category picker for "groupId" with a fixed title, passing the refer layout's
     * current text as the layout id and the presenter's group categories. The click is recorded
     * for tracking after the picker opens.
     */
    static class GroupPickerClickListener
        implements View.OnClickListener
    {
        PotentialEditPresenter  presenter;
        ReferLayoutProvider  referLayoutProvider;


        @Override
        public void onClick(View v)
        {
            String referLayoutId = referLayoutProvider.getContentView().getText().toString();
            presenter.view.showCategoryPicker("groupId", "选择分组", referLayoutId,
            presenter.groupCategories);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Same flow as the group picker but keyed "gender", with its own title and the presenter's
     * gender categories.
     */
    static class GenderPickerClickListener
        implements View.OnClickListener
    {
        PotentialEditPresenter  presenter;
        ReferLayoutProvider  referLayoutProvider;


        @Override
        public void onClick(View v)
        {
            String referLayoutId = referLayoutProvider.getContentView().getText().toString();
            presenter.view.showCategoryPicker("gender", "性别", referLayoutId,
            presenter.genderCategories);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
