/*
 * Builds the field definitions for a customer create or edit form that a FormManager renders, and
 * offers helpers to validate the form, read its values and build contact-check entries. Each
 * create method returns a FormItem with a key, a label, a hint, an optional validator and a layout
 * provider made by Instances.newInstance. Subclasses choose which items to add and in what order.
 * Picker-style fields do not pick values themselves: their click listeners pass the key and the
 * current text to abstract callbacks, and the chosen result comes back through setReferResult.
 * setReferResult writes an id/text map into the provider and replaces the stored category list.
 * The inherited formManager must exist before validateForm or getFormData can do any work, and
 * setReferResult needs it as well.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.text.TextUtils;
import android.view.View;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.form.validator.FixPhoneValidator;
import com.baidu.newbridge.form.validator.MailValidator;
import com.baidu.newbridge.form.validator.MobileValidator;
import com.baidu.newbridge.form.validator.QQValidator;
import com.baidu.newbridge.form.validator.WechatValidator;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactCheckModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerContactModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.utils.JudgeUtils;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.GroupLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutValidatorSetError;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextAreaLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;
import com.baidu.topsaler.customui.autoform.util.Instances;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The category-list fields below are shared by three kinds of code: the item factories that load
 * them, the click listeners that read them, and setReferResult, which replaces them.
 */
public abstract class CustomerFormPresenter extends  FormPresenter {
    /**
     * Options for the gender picker; createGenderItem loads them first, and setReferResult
     * replaces them for key "gender".
     */
    protected List<FormCategoryModel> genderCategories;
    /**
     * Only setReferResult assigns this, for key "followUpDegree"; no item factory in this class
     * loads it.
     */
    protected List<FormCategoryModel> followUpDegreeCategories;
    protected List<TwoLevelModel> twoLevelList;
    /**
     * Options for the group picker; createGroupIdItem loads them, and setReferResult replaces them
     * for key "groupId".
     */
    protected List<FormCategoryModel> groupCategories;

    /**
     * Invoked when a picker field with a fixed option list is clicked. It receives the item key,
     * the picker title, the text now shown and the options to offer.
     */
    protected abstract void setReferSelection(String key, String title, String value, List<FormCategoryModel> list);

    /**
     * Invoked by the birthday field's click with its key and current text; no option list is
     * passed.
     */
    protected abstract void setFieldValue(String key, String value);

    /**
     * Invoked by the area field's click with its key, its title and its current text, without an
     * option list.
     */
    protected abstract void setReferFieldValue(String key, String title, String value);

    /**
     * 逗号分隔的号码串中有相同号码时提示，并返回true
     */
    protected boolean hasDuplicatePhone(String phoneNumbers) {
        // A string without a comma holds at most one number, so it cannot contain a duplicate and
        // the method returns false. Null and empty strings also return false.
        if (!TextUtils.isEmpty(phoneNumbers) && phoneNumbers.contains(",")) {
            // Example: "111,222,111" splits into three entries. If judgeUtils reports that they
            // are not all unique, the toast is shown and true is returned.
            String[] phoneNumberArray = phoneNumbers.split(",");
            JudgeUtils<String> judgeUtils = new JudgeUtils<>();
            if (phoneNumberArray != null && phoneNumberArray.length > 0) {
                if (judgeUtils.isAllUnique(phoneNumberArray)) {
                } else {
                    ToastUtil.showToast("同一个客户不能输入多个相同电话号码");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The item has no validator, so validation never fails on it. Its label is the group name
     * passed in, and its weight is 0.
     */
    protected DynamicFormItem createGroupItem(String groupName) {
        FormItem groupItem = new FormItem();
        groupItem.setKey("group");
        groupItem.setLabel(groupName);
        groupItem.setWeight(0);
        groupItem.setLayoutProvider(Instances.newInstance(GroupLayoutProvider.class));

        return groupItem;
    }

    /**
     * This is the only text field here with a NonNullValidator, so an empty name fails validation.
     * Input is capped at 15 characters, which matches the hint.
     */
    protected DynamicFormItem createNameItem() {
        FormItem nameItem = new FormItem();
        nameItem.setKey("name");
        nameItem.setLabel("名字");
        nameItem.setHint("最多填写15字");
        TextLayoutProvider nameLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        nameItem.setLayoutProvider(nameLayoutProvider);
        NonNullValidator nameValidator = new NonNullValidator();
        nameItem.setValidator(nameValidator);
        nameLayoutProvider.setMaxLength(15);
        // The listener body is empty, so text changes trigger no work in this class.
        nameLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });

        return nameItem;
    }

    /**
     * The area field has no validator and no option list. A click passes the shown text to
     * setReferFieldValue, and the subclass decides how a new area is chosen.
     */
    protected DynamicFormItem createAreaItem() {
        FormItem areaItem = new FormItem();
        areaItem.setKey("areaCode");
        areaItem.setLabel("地域");
        ReferLayoutProvider areaLayoutProvider = Instances.newInstance(ReferLayoutProvider.class);
        areaItem.setLayoutProvider(areaLayoutProvider);
        areaItem.setHint("请选择");
        // The icon and the listener are set only when the provider was created; the item already
        // holds whatever newInstance returned.
        if (areaLayoutProvider != null) {
            areaLayoutProvider.setIconVisible(true);
            areaLayoutProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is read at click time, so the callback gets the value currently
                    // displayed, including one written earlier by setReferResult.
                    String value = areaLayoutProvider.getContentView().getText().toString();
                    setReferFieldValue("areaCode", "地域", value);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return areaItem;
    }


    /**
     * The address is free text capped at 25 characters, which matches its hint. It has no
     * validator, so an empty address passes validation.
     */
    protected DynamicFormItem createAddressItem() {
        FormItem addressItem = new FormItem();
        addressItem.setKey("address");
        addressItem.setLabel("地址");
        addressItem.setHint("最多填写25字");
        TextLayoutProvider addressLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        addressItem.setLayoutProvider(addressLayoutProvider);
        addressLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        addressLayoutProvider.setMaxLength(25);
        addressLayoutProvider.setShowMark(true);
        return addressItem;
    }

    /**
     * The remark uses TextAreaLayoutProvider with a 100-character cap that matches its hint. It
     * has no validator, so an empty remark passes.
     */
    protected DynamicFormItem createRemarkItem() {
        FormItem remarkItem = new FormItem();
        remarkItem.setKey("remark");
        remarkItem.setLabel("备注");
        remarkItem.setHint("最多填写100字");
        TextAreaLayoutProvider remarkLayoutProvider = Instances.newInstance(TextAreaLayoutProvider.class);
        remarkItem.setLayoutProvider(remarkLayoutProvider);
        remarkLayoutProvider.setResultListener(new TextAreaLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        remarkLayoutProvider.setShowMark(true);
        remarkLayoutProvider.setMaxLength(100);
        return remarkItem;
    }

    /**
     * Birthday is a picker field with no option list and no validator; a click passes only the key
     * and the current text to setFieldValue.
     */
    protected DynamicFormItem createBirthdayItem() {
        FormItem birthdayItem = new FormItem();
        birthdayItem.setKey("birthday");
        birthdayItem.setLabel("生日");
        ReferLayoutProvider referLayoutProvider = Instances.newInstance(ReferLayoutProvider.class);
        birthdayItem.setLayoutProvider(referLayoutProvider);
        birthdayItem.setHint("请选择");
        if (referLayoutProvider != null) {
            referLayoutProvider.setIconVisible(true);
            referLayoutProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = referLayoutProvider.getContentView().getText().toString();
                    setFieldValue("birthday", value);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return birthdayItem;
    }

    /**
     * ReferLayoutValidatorSetError is added only when nonnull is true, so the same item can be
     * mandatory on one form and optional on another. The label is fixed; title is used only to
     * look up the enum categories.
     */
    protected DynamicFormItem createGroupIdItem(String title, boolean nonnull) {
        FormItem groupItem = new FormItem();
        groupItem.setKey("groupId");
        groupItem.setLabel("分组");
        ReferLayoutProvider referLayoutProvider = Instances.newInstance(ReferLayoutProvider.class);
        groupItem.setLayoutProvider(referLayoutProvider);
        groupItem.setHint("请选择");
        if (nonnull) {
            ReferLayoutValidatorSetError referLayoutValidator = new ReferLayoutValidatorSetError();
            groupItem.setValidator(referLayoutValidator);
        }
        // The options are loaded once, when the item is built. The click listener reads this field
        // rather than a local copy, so a later setReferResult for "groupId" changes the options
        // offered on the next click.
        groupCategories = getEnumCategories(title);
        if (referLayoutProvider != null) {
            referLayoutProvider.setIconVisible(true);
            referLayoutProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = referLayoutProvider.getContentView().getText().toString();
                    // The key "groupId" must match the one setReferResult checks, or a replaced
                    // list would not reach groupCategories.
                    setReferSelection("groupId", "选择分组", value, groupCategories);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return groupItem;
    }

    /**
     * The gender item follows the same pattern as the group item but never gets a validator; title
     * only selects the enum categories stored in genderCategories.
     */
    protected DynamicFormItem createGenderItem(String title) {
        FormItem genderItem = new FormItem();
        genderItem.setKey("gender");
        genderItem.setLabel("性别");
        ReferLayoutProvider referLayoutProvider = Instances.newInstance(ReferLayoutProvider.class);
        genderItem.setLayoutProvider(referLayoutProvider);
        genderItem.setHint("请选择");
        genderCategories = getEnumCategories(title);
        if (referLayoutProvider != null) {
            referLayoutProvider.setIconVisible(true);
            referLayoutProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String value = referLayoutProvider.getContentView().getText().toString();
                    setReferSelection("gender", "性别", value, genderCategories);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return genderItem;
    }

    /**
     * The three mobile items differ only in key, label and whether setShowMark is called. Each
     * validates with MobileValidator, and isCanModify is passed to setEnable to control whether
     * the number can be edited.
     */
    protected DynamicFormItem createTelephone1Item(boolean isCanModify) {
        FormItem telphone1Item = new FormItem();
        telphone1Item.setKey("formKeyTelphone1");
        telphone1Item.setLabel("手机1");
        telphone1Item.setHint("请输入");
        MobileValidator mobileValidator = new MobileValidator();
        telphone1Item.setValidator(mobileValidator);
        TextLayoutProvider nameLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        // The provider is attached only when it was created, so a null result leaves the item
        // without a layout provider.
        if (nameLayoutProvider != null) {
            nameLayoutProvider.setEnable(isCanModify);
            telphone1Item.setLayoutProvider(nameLayoutProvider);
            nameLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
                @Override
                public void onTextUpdated(String text) {

                }
            });
        }
        return telphone1Item;
    }

    protected DynamicFormItem createTelephone2Item(boolean isCanModify) {
        FormItem telphone2Item = new FormItem();
        telphone2Item.setKey("formKeyTelphone2");
        telphone2Item.setLabel("手机2");
        telphone2Item.setHint("请输入");
        MobileValidator mobileValidator = new MobileValidator();
        telphone2Item.setValidator(mobileValidator);
        TextLayoutProvider nameLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        if (nameLayoutProvider != null) {
            nameLayoutProvider.setEnable(isCanModify);
            telphone2Item.setLayoutProvider(nameLayoutProvider);
            nameLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
                @Override
                public void onTextUpdated(String text) {

                }
            });
            nameLayoutProvider.setShowMark(true);
        }
        return telphone2Item;
    }

    protected DynamicFormItem createTelephone3Item(boolean isCanModify) {

        FormItem telphoneItem = new FormItem();
        telphoneItem.setKey("formKeyTelphone3");
        telphoneItem.setLabel("手机3");
        telphoneItem.setHint("请输入");
        MobileValidator mobileValidator = new MobileValidator();
        telphoneItem.setValidator(mobileValidator);
        TextLayoutProvider nameLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        if (nameLayoutProvider != null) {
            nameLayoutProvider.setEnable(isCanModify);
            telphoneItem.setLayoutProvider(nameLayoutProvider);
            nameLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
                @Override
                public void onTextUpdated(String text) {

                }
            });
            nameLayoutProvider.setShowMark(true);
        }
        return telphoneItem;
    }

    /**
     * Each contact field below pairs one validator with a text provider: MailValidator here, then
     * QQValidator, FixPhoneValidator and WechatValidator.
     */
    protected DynamicFormItem createEmailItem() {
        FormItem emailItem = new FormItem();
        emailItem.setKey("email");
        emailItem.setLabel("邮箱");
        emailItem.setHint("请输入");
        MailValidator mailValidator = new MailValidator();
        emailItem.setValidator(mailValidator);
        TextLayoutProvider emailLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        emailItem.setLayoutProvider(emailLayoutProvider);
        emailLayoutProvider.setShowMark(true);
        emailLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        return emailItem;
    }

    protected DynamicFormItem createQqItem() {
        FormItem qqItem = new FormItem();
        qqItem.setKey("qq");
        qqItem.setLabel("QQ");
        qqItem.setHint("请输入");
        QQValidator qqValidator = new QQValidator();
        qqItem.setValidator(qqValidator);
        TextLayoutProvider qqLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        qqItem.setLayoutProvider(qqLayoutProvider);
        qqLayoutProvider.setShowMark(true);
        qqLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        return qqItem;
    }

    /**
     * Of the non-mobile contact fields, this landline item is the only one that takes isCanModify
     * and passes it to setEnable.
     */
    protected DynamicFormItem createTelephoneItem(boolean isCanModify) {
        FormItem telphoneItem = new FormItem();
        telphoneItem.setKey("telephone");
        telphoneItem.setLabel("座机");
        telphoneItem.setHint("请输入");
        FixPhoneValidator fixPhoneValidator = new FixPhoneValidator();
        telphoneItem.setValidator(fixPhoneValidator);
        TextLayoutProvider telphoneLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        telphoneItem.setLayoutProvider(telphoneLayoutProvider);
        telphoneLayoutProvider.setShowMark(true);
        telphoneLayoutProvider.setEnable(isCanModify);
        telphoneLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        return telphoneItem;
    }

    protected DynamicFormItem createWechatItem() {
        FormItem wechatItem = new FormItem();
        wechatItem.setKey("wechat");
        wechatItem.setLabel("微信");
        wechatItem.setHint("请输入");
        WechatValidator wechatValidator = new WechatValidator();
        wechatItem.setValidator(wechatValidator);
        TextLayoutProvider wechatLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        wechatItem.setLayoutProvider(wechatLayoutProvider);
        wechatLayoutProvider.setShowMark(true);
        wechatLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        return wechatItem;
    }

    /**
     * The relation field and the other-contact fields use keys with a "formKey" prefix. Relation
     * has no validator and no length cap.
     */
    protected DynamicFormItem createRelationItem() {
        FormItem relationItem = new FormItem();
        relationItem.setKey("formKeyRelation");
        relationItem.setLabel("关系");
        relationItem.setHint("请输入");
        TextLayoutProvider relationLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        relationItem.setLayoutProvider(relationLayoutProvider);
        relationLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        return relationItem;
    }

    /**
     * The name of the second contact has no validator and no length cap, unlike createNameItem.
     */
    protected DynamicFormItem createOtherNameItem() {
        FormItem nameItem = new FormItem();
        nameItem.setKey("formKeyOtherName");
        nameItem.setLabel("姓名");
        nameItem.setHint("请输入");
        TextLayoutProvider relationLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        nameItem.setLayoutProvider(relationLayoutProvider);
        relationLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        relationLayoutProvider.setShowMark(true);
        return nameItem;
    }

    /**
     * The second contact's phone uses MobileValidator, like the customer's own mobile fields.
     */
    protected DynamicFormItem createOtherMobileItem() {
        FormItem nameItem = new FormItem();
        nameItem.setKey("formKeyOtherMobile");
        nameItem.setLabel("联系电话");
        nameItem.setHint("请输入");
        MobileValidator mobileValidator = new MobileValidator();
        nameItem.setValidator(mobileValidator);
        TextLayoutProvider relationLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        nameItem.setLayoutProvider(relationLayoutProvider);
        relationLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        relationLayoutProvider.setShowMark(true);
        return nameItem;
    }

    /**
     * This item has the same 100-character cap as createRemarkItem but a different key, so both
     * remarks can sit on one form without clashing.
     */
    protected DynamicFormItem createOtherMobileRemarkItem() {
        FormItem remarkItem = new FormItem();
        remarkItem.setKey("formKeyOtherMobileRemark");
        remarkItem.setLabel("备注");
        remarkItem.setHint("最多填写100字");
        TextAreaLayoutProvider remarkLayoutProvider = Instances.newInstance(TextAreaLayoutProvider.class);
        remarkItem.setLayoutProvider(remarkLayoutProvider);
        remarkLayoutProvider.setResultListener(new TextAreaLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String text) {

            }
        });
        remarkLayoutProvider.setMaxLength(100);
        remarkLayoutProvider.setShowMark(true);
        return remarkItem;
    }

    /**
     * Returns false when formManager is missing; otherwise it returns whatever
     * formManager.validate returns.
     */
    protected boolean validateForm(final OnValidateFailListener onValidateFailListener) {
        if (formManager == null) {
            return false;
        }
        return formManager.validate(new FormManager.OnValidateFailListener() {
            @Override
            public void onFail(LayoutProvider provider) {
                // Text fields report their focus layout and picker fields their root layout. A
                // provider of neither type, or a null listener, produces no callback.
                if (onValidateFailListener != null && provider instanceof TextLayoutProvider) {
                    TextLayoutProvider layoutProvider = (TextLayoutProvider) provider;
                    onValidateFailListener.onValidateFail(layoutProvider.getFocusLayout());
                } else if (onValidateFailListener != null && provider instanceof ReferLayoutProvider) {
                    ReferLayoutProvider layoutProvider = (ReferLayoutProvider) provider;
                    onValidateFailListener.onValidateFail(layoutProvider.getRootLayout());
                }
            }
        });

    }

    /**
     * An empty map stands in for a missing formManager, so callers can read keys without a null
     * check.
     */
    protected Map<String, Object> getFormData() {
        if (formManager != null) {
            return formManager.getValues();
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Builds the same id/text map shape that setReferResult writes into picker providers.
     */
    protected Map<String, Object> createIdTextMap(long id, String text) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("text", text);
        return map;
    }

    /**
     * Precondition: formManager is set, and title is the key of an item whose provider is a
     * ReferLayoutProvider; the cast throws for any other provider type. Example: setReferResult(2,
     * "VIP", "groupId", list) sets the group field to {id=2, text="VIP"} and stores list as
     * groupCategories.
     */
    public void setReferResult(long id, String text, String title, List<FormCategoryModel> list) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("text", text);
        ReferLayoutProvider layoutProvider = (ReferLayoutProvider) formManager.findLayoutProvider(title);
        layoutProvider.setValue(map);
        // Keys are compared ignoring case. Any other key updates the displayed value but stores no
        // list.
        if ("groupId".equalsIgnoreCase(title)) {
            groupCategories = list;
        } else if ("gender".equalsIgnoreCase(title)) {
            genderCategories = list;
        } else if ("followUpDegree".equalsIgnoreCase(title)) {
            followUpDegreeCategories = list;
        }
    }

    protected List<CustomerContactCheckModel> buildContactCheckList(CustomerContactModel contactModel) {
        List<CustomerContactCheckModel> checkList = new ArrayList<>();
        // A null model yields an empty list, not null.
        if (contactModel == null) return checkList;
        if (!TextUtils.isEmpty(contactModel.getMobile()) && contactModel.getMobile().contains(",")) {
            // String.split keeps empty pieces in the middle, so "111,,222" adds an entry with an
            // empty value. Trailing empty pieces are dropped.
            String[] phoneNumberArray = contactModel.getMobile().split(",");
            for (int i = 0; i < phoneNumberArray.length; i++) {
                String item = phoneNumberArray[i];
                checkList.add(new CustomerContactCheckModel(1, item));
            }
        } else if (!TextUtils.isEmpty(contactModel.getMobile()) && !contactModel.getMobile().contains(",")) {
            checkList.add(new CustomerContactCheckModel(1, contactModel.getMobile()));
        }
        if (!TextUtils.isEmpty(contactModel.getMail())) {
            checkList.add(new CustomerContactCheckModel(2, contactModel.getMail()));
        }
        if (!TextUtils.isEmpty(contactModel.getQq())) {
            checkList.add(new CustomerContactCheckModel(4, contactModel.getQq()));
        }
        if (!TextUtils.isEmpty(contactModel.getWechat())) {
            checkList.add(new CustomerContactCheckModel(3, contactModel.getWechat()));
        }
        if (!TextUtils.isEmpty(contactModel.getTelphone())) {
            checkList.add(new CustomerContactCheckModel(5, contactModel.getTelphone()));
        }
        return checkList;
    }

    /**
     * Receives the layout of a field that failed validation, chosen by provider type in
     * validateForm.
     */
    public interface OnValidateFailListener {
        void onValidateFail(View view);
    }

}
