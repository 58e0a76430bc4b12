/*
 * Builds and drives a dynamic customer-creation form: it declares the form items, pre-fills them
 * from an optional contact, and loads gender/group enums and two-level area data before enabling
 * submit. On submit, a JSON array of form rows is parsed and split into a business model, preset
 * fields and a map of custom fields. Contact values are sent for a duplicate check, and only an
 * empty result leads to the save request; otherwise the check text goes back to the view. The
 * view, data source and inherited form state (group categories, area list) are shared by all
 * callbacks, so results arrive asynchronously through the contract view.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddCloseDealLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer.view.OfficialCreateModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.contract.OfficialCreateFormContract;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.FormJsonModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.PhoneModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialBasePresetFieldsModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialCreateBindModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialPresetFields;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.official.OfficialSubmitCreateModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.baidu.newbridge.dynamicform.dictservice.DictList;
import android.view.View;

/**
 * Presenter bound to one view and one data source for its whole life; the inherited
 * CustomerFormPresenter supplies form building, validation helpers and the groupCategories and
 * twoLevelList fields used below.
 */
public class OfficialCreatePresenter extends CustomerFormPresenter implements OfficialCreateFormContract.Presenter {
    private ContactModel contact;  // 传递过来的联系人
    /**
     * Package-visible so the static nested callbacks at the end of the class can reach the view
     * through their presenter reference.
     */
    OfficialCreateFormContract.View view;
    private Context mContext;
    private CustomerCreateEditSource dataSource;
    /**
     * All three flags are set to true in addFormItems just before the three mobile phone items are
     * created, so each call rebuilds them from the same state.
     */
    private boolean[] formSectionFlags = new boolean[3]; // 三个手机号码表单项的标记

    /**
     * The contact may be null; bindDefaultData checks it before pre-filling any field.
     */
    public OfficialCreatePresenter(OfficialCreateFormContract.View view, Context context,
                                   CustomerCreateEditSource dataSource, ContactModel contact) {
        this.view = view;
        mContext = context;
        this.dataSource = dataSource;
        this.contact = contact;
    }

    /**
     * Submit stays disabled from here until loadEnumData has loaded both enums and area data, so a
     * form cannot be sent before its pickers have data.
     */
    @Override
    public void start() {
        view.showDialog(true);
        view.setSubmitEnabled(false);
        loadForm();
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
    }

    //重写父类的是否获取默认数据
    @Override
    protected boolean shouldFetchDefaultData() {
        // Returning false means this presenter supplies no server defaults; pre-filled values come
        // only from the passed contact and the ungrouped group entry in bindDefaultData.
        return false;
    }

    //加载自定义字段
    private void loadForm() {
        // The form JSON is used only to show a warning: on success its data is passed to
        // showWarning, and on failure a non-null message is shown as a toast; both paths close the
        // loading dialog.
        dataSource.loadFormJson("FORM", "CustBo", new CustomerCreateEditSource.FormJsonModelCallBack() {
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

    //重写父类的是否获取枚举数据
    @Override
    protected boolean shouldFetchEnumData() {
        // Returning true requests dictionary enums for the types listed in getEnumDictTypes.
        return true;
    }

    //重写父类的加载默认数据
    @Override
    protected void loadDefaultData(FormPresenter.DefaultDataListener listener) {

    }

    //重写父类使用枚举数据的字典类型的封装
    @Override
    protected List<String> getEnumDictTypes() {
        // The list holds two dictionary types; "custGroup" matches the type later passed to
        // createGroupIdItem and getDictId.
        List<String> types = new ArrayList<>();
        types.add("gender");//性别
        types.add("custGroup");//分组
        return types;
    }

    //加载枚举数据
    @Override
    protected void loadEnumData(List<String> dictTypes, final FormPresenter.EnumDataListener listener) {
        // The progress view covers the form while enums and area data load; every exit below
        // replaces it with either the error view or the data content.
        view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
        dataSource.loadEnumData(dictTypes, new CustomerCreateEditSource.CreateEditEnumDataLoadCallback() {
            @Override
            public void onDataFinish(final List<CustomerEnumModel> models) {
                // A null list is treated like a failed request: the listener is told to fail and
                // the error view is shown, so area data is never requested.
                if (models == null) {
                    listener.onFail();
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                    return;
                }
                //加载地区数据
                loadAreaData(new FormPresenter.OtherDataDataLoadSuccessListener() {
                    @Override
                    public void onOtherDataLoaded() {
                        // Runs only after loadAreaData has stored twoLevelList, so the area picker
                        // has its options before the form becomes usable and submit is enabled.
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                        view.setSubmitEnabled(true);
                        listener.onSuccess(models);
                    }
                });
            }

            @Override
            public void onDataNotAvailable(String msg) {
                listener.onFail();
                view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
            }

        });
    }


    @Override
    public void validateField(boolean showToast, String json) {

        // If the JSON cannot be turned into a list, buildBindModel throws inside its try block and
        // returns a bind model whose setters were never called, which the null checks below then
        // stop.
        List<OfficialSubmitCreateModel> submitModelList = parseSubmitList(json);//解析json
        OfficialCreateBindModel officialCreateBindModel = buildBindModel(submitModelList);//绑定数据

        OfficialCreateModel.BusinessModel businessModel = officialCreateBindModel.getBusinessModel();
        OfficialBasePresetFieldsModel presetFieldsModel = officialCreateBindModel.getOfficialBasePresetFieldsModel();

        // Either model being null means the build step failed partway, for example on a
        // non-numeric gender, birthday, group or area value, so nothing is checked or saved.
        if (businessModel == null || presetFieldsModel == null) {
            return;
        }

        // The mobile numbers arrive here as one comma-joined string built in buildBindModel; when
        // hasDuplicatePhone reports true, the method stops without a duplicate check or a save.
        if (hasDuplicatePhone(businessModel.telphone)) {
            return;
        }
        //检查重复并保存
        checkDuplicateThenSave(officialCreateBindModel);
    }

    //解析json
    private List<OfficialSubmitCreateModel> parseSubmitList(String json) {
        return JSON.parseArray(json, OfficialSubmitCreateModel.class);
    }

    //检查重复并保存
    public void checkDuplicateThenSave(OfficialCreateBindModel officialCreateBindModel) {
        // Only the business model feeds the duplicate check; the preset fields and custom field
        // map are passed unchanged to the save request or back to the view.
        OfficialCreateModel.BusinessModel businessModel = officialCreateBindModel.getBusinessModel();
        final OfficialBasePresetFieldsModel officialBasePresetFieldsModel = officialCreateBindModel.getOfficialBasePresetFieldsModel();
        final Map<String, String> extFieldsMap = officialCreateBindModel.getExtFieldsMap();
        if (businessModel == null) {
            return;
        }

        // 检查重复
        List<CustomerContactCheckModel> contactCheckModels = buildContactCheckList(businessModel);
        //查重
        if (contactCheckModels != null && contactCheckModels.size() > 0) {
            view.showDialog(false);
            dataSource.checkRepeat(contactCheckModels, new CustomerCreateEditSource.CheckRepeatLoadCallback() {
                @Override
                public void onDataFinish(List<CustomerContactResultModel> repeatModelList) {
                    view.dismissDialog();
                    // An empty result means no existing customer shares these contact values; any
                    // result is turned into text by ContactCheckUtils and handed to the view
                    // together with the entered fields, so nothing is saved.
                    if (repeatModelList.isEmpty()) {
                        // 没有重复，直接保存
                        submitForm(officialBasePresetFieldsModel, extFieldsMap);
                    } else {
                        String checkResult = ContactCheckUtils.checkResult(repeatModelList, 1);
                        // 显示检查结果
                        view.fillPresetFields(officialBasePresetFieldsModel, extFieldsMap, checkResult);
                    }
                }

                @Override
                public void onDataNotAvailable(String msg) {
                    // A failed duplicate check only closes the dialog; no save happens and no
                    // message is shown.
                    view.dismissDialog();
                }
            });
        } else {
            submitForm(officialBasePresetFieldsModel, extFieldsMap);
        }
    }

    //提交表单
    @Override
    public void submitForm(OfficialBasePresetFieldsModel officialBasePresetFieldsModel, Map<String, String> extFieldsMap) {
        view.showDialog(false);
        // The request body has two keys: "presetFields" holding the typed preset model and
        // "extFields" holding custom field keys mapped to comma-joined values.
        Map<String, Object> params = new HashMap<>();
        params.put("presetFields", officialBasePresetFieldsModel);
        params.put("extFields", extFieldsMap);

        //请求网络
        dataSource.saveCustomerDetail(params, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                // On success the view returns to the form content and shows the localized success
                // toast; on failure the dialog is simply dismissed.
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

    /**
     * Converts submitted rows into three linked outputs: a business model for the duplicate check,
     * preset fields for saving, and a map of custom fields. Any exception, such as a
     * NumberFormatException from a numeric field, leaves the models unset.
     */
    public OfficialCreateBindModel buildBindModel(List<OfficialSubmitCreateModel> submitModelList) {
        OfficialCreateBindModel officialCreateBindModel = new OfficialCreateBindModel();
        try {
            OfficialCreateModel.BusinessModel businessModel = new OfficialCreateModel.BusinessModel();
            OfficialPresetFields officialPresetFields = new OfficialPresetFields();
            // LinkedHashMap keeps the custom fields in the order their rows were submitted.
            Map<String, String> extFieldsMap = new LinkedHashMap<>();
            for (OfficialSubmitCreateModel model : submitModelList) {
                // Rows that are not retained are custom fields; their save values are joined with
                // commas, e.g. ["a","b"] becomes "a,b". A row with no save values adds no key at
                // all.
                if (!model.isRetained()) {//自定义字段处理
                    List<String> stringList = model.getSaveValue();
                    StringBuilder rowValueStringBuilder = new StringBuilder();
                    if (!stringList.isEmpty()) {
                        for (String value : stringList) {
                            rowValueStringBuilder.append(value);
                            rowValueStringBuilder.append(",");
                        }
                        // The loop leaves one trailing comma, e.g. "a,b,", and only that last
                        // character is removed.
                        if (rowValueStringBuilder.length() > 0 && rowValueStringBuilder.charAt(rowValueStringBuilder.length() - 1) == ',') {
                            rowValueStringBuilder.deleteCharAt(rowValueStringBuilder.length() - 1);
                        }
                        extFieldsMap.put(model.getRowKey(), rowValueStringBuilder.toString());
                    }
                    continue;
                }
                String rowKey = model.getRowKey();//这个是对应的key值
                List<String> saveValue = model.getSaveValue();
                // Preset fields use only the first save value; an empty list gives "", which each
                // branch below maps to its own empty default.
                String value = "";
                if (!saveValue.isEmpty()) {
                    value = saveValue.get(0);
                }
                if (TextUtils.equals(rowKey, "custName")) {//客户名称
                    businessModel.name = value;
                    officialPresetFields.custName = value;
                }

                if (TextUtils.equals(rowKey, "gender")) {//性别
                    if (!TextUtils.isEmpty(value)) {
                        // Each numeric field is parsed here and throws on non-numeric text, which
                        // aborts the whole build through the outer catch.
                        businessModel.gender = Integer.valueOf(value);
                        officialPresetFields.gender = value;
                    } else {
                        businessModel.gender = 0L;
                        officialPresetFields.gender = "";
                    }
                }

                if (TextUtils.equals(rowKey, "birthday")) {//生日
                    if (!TextUtils.isEmpty(value)) {
                        officialPresetFields.birthday = value;
                        businessModel.birthday = Long.valueOf(value);
                    } else {
                        businessModel.birthday = 0L;
                        officialPresetFields.birthday = "";
                    }
                }

                if (TextUtils.equals(rowKey, "groupId")) {//分组
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.groupId = Long.valueOf(value);
                        officialPresetFields.groupId = value;
                    } else {
                        // An empty group becomes -1 in the business model and "" in the preset
                        // fields, unlike gender and birthday, which become 0.
                        businessModel.groupId = -1L;
                        officialPresetFields.groupId = "";
                    }
                }

                if (TextUtils.equals(rowKey, "areaCode")) {//地区
                    if (!TextUtils.isEmpty(value)) {
                        // Area values that carry a path use only the last "_" segment, e.g.
                        // "11_1101" yields 1101, and then only if that segment is all digits;
                        // otherwise the area is cleared to -1 and "".
                        if (value.contains("_")) {
                            String[] areaSplit = value.split("_");
                            if (areaSplit.length > 0 && TextUtils.isDigitsOnly(areaSplit[areaSplit.length - 1])) {
                                officialPresetFields.areaCode = areaSplit[areaSplit.length - 1];
                                businessModel.areaCode = Long.valueOf(areaSplit[areaSplit.length - 1]);
                            } else {
                                businessModel.areaCode = -1L;
                                officialPresetFields.areaCode = "";
                            }
                        } else {
                            // A value without "_" is parsed whole, so non-numeric text throws and
                            // ends the build.
                            officialPresetFields.areaCode = value;
                            businessModel.areaCode = Long.valueOf(value);
                        }

                    } else {
                        businessModel.areaCode = -1L;
                        officialPresetFields.areaCode = "";
                    }

                }

                if (TextUtils.equals(rowKey, "address")) {//地址
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.address = value;
                        officialPresetFields.address = value;
                    } else {
                        businessModel.address = "";
                        officialPresetFields.address = "";
                    }
                }

                if (TextUtils.equals(rowKey, "remark")) {//备注
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.remark = value;
                        officialPresetFields.remark = value;
                    } else {
                        businessModel.remark = "";
                        officialPresetFields.remark = "";
                    }
                }

                if (TextUtils.equals(rowKey, "mobilePhone")) {//手机号码
                    // Mobile numbers come from the show values, not the save values. Null or empty
                    // entries are skipped, e.g. ["111","","222"] gives telphone "111,222" and two
                    // PhoneModel entries.
                    List<String> mobileList = model.getShowValue();
                    StringBuilder stringBuilder = new StringBuilder();
                    List<PhoneModel> mobilePhoneModelList = new ArrayList<>();
                    for (int i = 0; i < mobileList.size(); i++) {
                        String number = mobileList.get(i);
                        if (number != null && !TextUtils.isEmpty(number)) {
                            PhoneModel mobilePhoneModel = new PhoneModel();
                            stringBuilder.append(number);
                            stringBuilder.append(",");
                            mobilePhoneModel.number = number;
                            mobilePhoneModelList.add(mobilePhoneModel);
                        }
                    }
                    if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == ',') {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    businessModel.telphone = stringBuilder.toString();
                    officialPresetFields.mobilePhone = mobilePhoneModelList;
                }

                if (TextUtils.equals(rowKey, "email")) {//邮箱
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.mail = value;
                        officialPresetFields.email = value;
                    } else {
                        businessModel.mail = "";
                        officialPresetFields.email = "";
                    }
                }

                if (TextUtils.equals(rowKey, "qq")) {//QQ账号
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.qq = value;
                        officialPresetFields.qq = value;
                    } else {
                        businessModel.qq = "";
                        officialPresetFields.qq = "";
                    }
                }

                if (TextUtils.equals(rowKey, "telephone")) {//固定电话
                    // Only the first landline show value is kept; with an empty or null list,
                    // neither model's landline field is set.
                    List<String> telephoneList = model.getShowValue();
                    if (telephoneList != null && telephoneList.size() > 0) {
                        PhoneModel phoneModel = new PhoneModel();
                        businessModel.telephone = telephoneList.get(0);
                        phoneModel.number = telephoneList.get(0);
                        officialPresetFields.telephone = phoneModel;
                    }
                }

                if (TextUtils.equals(rowKey, "wechat")) {//微信号
                    if (!TextUtils.isEmpty(value)) {
                        businessModel.wechat = value;
                        officialPresetFields.wechat = value;
                    } else {
                        businessModel.wechat = "";
                        officialPresetFields.wechat = "";
                    }
                }


            }
            officialCreateBindModel.setBusinessModel(businessModel);
            officialCreateBindModel.setOfficialBasePresetFieldsModel(officialPresetFields);
            officialCreateBindModel.setExtFieldsMap(extFieldsMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return officialCreateBindModel;
    }

    // 根据businessModel构造查重对象
    private List<CustomerContactCheckModel> buildContactCheckList(OfficialCreateModel.BusinessModel businessModel) {
        // Copies the five contact channels into a CustomerContactModel; the inherited overload
        // turns that into the check list. Mobile numbers pass on as the comma-joined string.
        CustomerContactModel customerContactModel = new CustomerContactModel();
        customerContactModel.setMobile(businessModel.telphone);
        customerContactModel.setMail(businessModel.mail);
        customerContactModel.setQq(businessModel.qq);
        customerContactModel.setTelphone(businessModel.telephone);
        customerContactModel.setWechat(businessModel.wechat);
        return buildContactCheckList(customerContactModel);
    }

    @Override
    public void saveCategory(long key, String reqText, String showText, List<FormCategoryModel> twoLevel) {
        // Category picks from the view are stored through the inherited setReferResult with the
        // key, request text, display text and second-level options.
        setReferResult(key, reqText, showText, twoLevel);
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity mEntity = new CreateFormEntity();
        // The manager is bound to a new, empty CreateFormEntity, so each call starts with no
        // entered values.
        return FormManager.create(CreateFormEntity.class).bindEntity(mEntity);
    }

    //重写父类的添加表单元素
    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {

        // The items are added in display order: basic info, then contact info, then the close-deal
        // record; group headers separate the sections.
        formManager.addItem(createGroupItem("\u57fa\u672c\u4fe1\u606f"));//基本信息
        formManager.addItem(createNameItem());//客户名称
        formManager.addItem(createGenderItem("gender"));//性别
        formManager.addItem(createBirthdayItem());//生日
        formManager.addItem(createGroupIdItem("custGroup", false));//分组
        formManager.addItem(createAreaItem());//地区
        formManager.addItem(createAddressItem());//地址
        formManager.addItem(createRemarkItem());//备注

        formManager.addItem(createGroupItem("\u8054\u7cfb\u4fe1\u606f"));//联系信息
        // Every phone flag is reset to true before the three mobile items are built from them.
        for (int i = 0; i < formSectionFlags.length; i++) {
            formSectionFlags[i] = true;
        }
        formManager.addItem(createTelephone1Item(formSectionFlags[0]));//手机号码1
        formManager.addItem(createTelephone2Item(formSectionFlags[1]));//手机号码2
        formManager.addItem(createTelephone3Item(formSectionFlags[2]));//手机号码3
        formManager.addItem(createEmailItem());//邮箱
        formManager.addItem(createQqItem());//QQ账号
        // The landline item is created with true, like the three mobile items.
        formManager.addItem(createTelephoneItem(true));//固定电话
        formManager.addItem(createWechatItem());//微信号
        formManager.addItem(createGroupItem("\u6210\u5355\u8bb0\u5f55"));//成单记录
        formManager.addItem(createCloseDealItem());//成单记录
    }

    @Override
    protected void bindDefaultData(FormManager manager, DefaultData defaultData) {
        // Raw map keyed by form item keys; the contact's first mobile number fills only the first
        // mobile item under "formKeyTelphone1".
        Map map = new HashMap<>();
        if (contact != null) {
            if (!TextUtils.isEmpty(contact.getName())) {//联系人
                map.put("name", contact.getName());
            }
            if (!TextUtils.isEmpty(contact.getHomeNumber())) {//联系人家庭号码
                map.put("telephone", contact.getHomeNumber());
            }
            if (!TextUtils.isEmpty(contact.getMail())) {//联系人邮箱
                map.put("email", contact.getMail());
            }
            if (contact.getMobiles() != null && contact.getMobiles().size() > 0) {//联系人手机号码
                map.put("formKeyTelphone1", contact.getMobiles().get(0));
            }
        }
        // Looks up the id of the ungrouped entry in the custGroup dictionary and parses it as a
        // long, so the group field defaults to that entry as an id/text pair.
        long groupId = Long.valueOf(getDictId("custGroup", "\u672a\u5206\u7ec4"));//未分组
        map.put("groupId", createIdTextMap(groupId, "\u672a\u5206\u7ec4"));//未分组
        if (groupCategories != null && groupCategories.size() > 0) {
            for (int i = 0; i < groupCategories.size(); i++) {
                FormCategoryModel model = groupCategories.get(i);
                // Exactly the category whose key equals that id is marked default, and all others
                // are cleared, so a stale default from earlier data cannot stay selected.
                if (model.getKey() == groupId) {//如果是未分组的话
                    model.setDefault(true);//重置一下默认会被选中的数据
                } else {
                    model.setDefault(false);
                }
            }
        }
        // The group entry is always added above, so the defaults are applied even when there is no
        // contact.
        if (map.size() > 0) {
            manager.setDefaultValues(map);
        }
    }

    @Override
    protected void showForm(FormManager formManager) {
    }

    //弹出分组二级选项
    @Override
    protected void setReferSelection(String dictType, String key, String secondDefaultKey, List<FormCategoryModel> optionsItems) {
        // Opens the view's category picker with the dictionary type, chosen key, second-level
        // default key and options.
        view.showCategoryPicker(dictType, key, secondDefaultKey, optionsItems);
    }

    //控制显示数据
    @Override
    protected void setFieldValue(String id, String value) {
        // Field values from the parent are routed to the view's error display for that field id.
        view.showFieldError(id, value);
    }

    @Override
    protected void setReferFieldValue(String dictType, String key, String referText) {
        // The dictionary type is ignored; this always opens the two-level picker for "areaCode"
        // using the area list stored by loadAreaData.
        view.showTwoLevelPicker("areaCode", key, referText, twoLevelList);
    }

    //加载地区的结构数据
    private void loadAreaData(final FormPresenter.OtherDataDataLoadSuccessListener listener) {
        // Only the success callback is handled here; twoLevelList is replaced before the listener
        // fires, so code run by the listener sees the new area list.
        dataSource.loadAreaData(new CustomerCreateEditSource.AreaDataLoadCallback() {
            @Override
            public void onDataFinish(List<TwoLevelModel> modelList) {
                OfficialCreatePresenter.this.twoLevelList = modelList;
                listener.onOtherDataLoaded();
            }
        });
    }

    //创建成单记录Item
    private DynamicFormItem createCloseDealItem() {
        FormItem item = new FormItem();
        // The key "formKeyCloseDeal" identifies the close-deal record among the form's items.
        item.setKey("formKeyCloseDeal");

        // The layout provider is created through Instances.newInstance, and its refer clicks are
        // forwarded to the view with the item key, the clicked TextView and the text.
        AddCloseDealLayoutProvider dealProvider = Instances.newInstance(AddCloseDealLayoutProvider.class);
        item.setLayoutProvider(dealProvider);
        dealProvider.setReferClickListener(new AddCloseDealLayoutProvider.ReferClickListener() {
            @Override
            public void onReferClick(String s, String key, TextView textView) {
                view.showFieldValue(key, textView, s);
            }
        });

        return item;
    }

    /**
     * Static nested callback that reaches the view only through its presenter reference; a null
     * dictionary map is ignored, and a failure message is shown as a toast.
     */
    static class DictPickerCallback implements CustomerCreateEditSource.OnDictTypeDataCallback {
        OfficialCreatePresenter presenter;

        DictPickerCallback(OfficialCreatePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onDataFinish(LinkedHashMap<String, DictList.DictModel> dictMap) {
            if (dictMap != null) {
                presenter.view.showDictPicker(dictMap);
            }

        }

        @Override
        public void onDataNotAvailable(String msg) {
            presenter.view.showToast(msg);
        }
    }

    /**
     * Static validation-failure listener that asks the presenter's view to scroll to the view that
     * failed validation.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {
        OfficialCreatePresenter presenter;

        ScrollToErrorListener(OfficialCreatePresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onValidateFail(View errorView) {
            this.presenter.view.scrollToErrorView(errorView);
        }
    }
}
