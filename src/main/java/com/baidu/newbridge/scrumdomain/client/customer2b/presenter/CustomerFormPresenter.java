/*
 * Builds the field definitions of a customer form and takes back the results of its picker fields.
 * Each create…Item method returns a FormItem with a key, label, hint, an optional validator and a
 * layout provider made through Instances.newInstance. Text fields get character caps; picker
 * fields register a click handler that reads the text the field currently shows and passes it,
 * with an option list, to an abstract select hook a subclass implements. The option lists live in
 * protected fields that the handlers read when the click happens, not when the item is built.
 * applyReferResult and applyReferResultText write a chosen {id, text} pair into the provider found
 * under an item's key through formManager and replace the category list stored for that key.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.text.TextUtils;
import android.view.View;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.form.validator.FixPhoneValidator;
import com.baidu.newbridge.form.validator.MailValidator;
import com.baidu.newbridge.form.validator.MobileNoNullValidator;
import com.baidu.newbridge.form.validator.MobileValidator;
import com.baidu.newbridge.form.validator.PhoneValidator;
import com.baidu.newbridge.form.validator.QQValidator;
import com.baidu.newbridge.form.validator.WechatValidator;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.utils.JudgeUtils;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.GroupLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.NumberTextLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutValidatorSetError;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextAreaLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;
import com.baidu.topsaler.customui.autoform.util.Instances;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract because the picker UI for categories, area, industry and birthday is left to subclasses
 * through the four hooks at the end; formManager and getEnumCategories come from FormPresenter.
 */
public abstract class CustomerFormPresenter extends FormPresenter {

    /**
     * Passed to selectIndustry on each click of the industry field; it is read at click time, so
     * it can be filled after createIndustryItem has run.
     */
    protected List<TwoLevelStringModel> industryOptions;
    /**
     * Read the same way by the area field's click handler and passed to selectArea.
     */
    protected List<TwoLevelModel> areaCodeOptions;

    /**
     * Assigned by applyReferResult and applyReferResultText when their key is followUpDegree,
     * compared ignoring case.
     */
    protected List<FormCategoryModel> followUpDegreeCategories;
    /**
     * Seeded from getEnumCategories in createGroupIdItem, then replaced by the list handed to
     * applyReferResult or applyReferResultText for the groupId key; the group click handler passes
     * whatever it holds at that moment.
     */
    protected List<FormCategoryModel> groupCategories;
    /**
     * Same lifecycle as groupCategories for the gender key: seeded in createGenderItem and
     * replaced when a gender result is applied.
     */
    protected List<FormCategoryModel> genderCategories;

    /*--------------- validate helpers -----------------*/
    protected boolean hasDuplicatePhone(String value) {
        // A null, empty or comma-free value holds at most one number, so the method returns false
        // without any uniqueness check.
        if (!TextUtils.isEmpty(value) && value.contains(",")) {
            // String.split drops trailing empty parts and does not trim: "," splits into an empty
            // array, so the length check below yields false, and "138, 138" gives "138" and "
            // 138", so parts are compared exactly as typed.
            String[] ps = value.split(",");
            JudgeUtils utils = new JudgeUtils();
            // For "138,139,138" the parts are 138, 139 and 138; when JudgeUtils.isAllUnique
            // reports them not all unique, a toast tells the user one customer cannot have the
            // same number twice and the method returns true.
            if (null != ps && ps.length > 0 && !utils.isAllUnique(ps)) {
                ToastUtil.showToast("同一个客户不能输入多个相同电话号码");
                return true;
            }
        }
        return false;
    }

    /*--------------- form items factory -----------------*/
    protected DynamicFormItem createGroupItem(String groupName) {
        // The section header uses the fixed key "group" whatever its name, takes the given name as
        // its label and sets no hint or validator.
        FormItem formGroup = new FormItem();
        formGroup.setKey("group");
        formGroup.setLabel(groupName);
        formGroup.setLayoutProvider(Instances.newInstance(GroupLayoutProvider.class));
        return formGroup;
    }

    /**
     * Company name with NonNullValidator attached; the text provider caps input at 100 characters,
     * matching the hint.
     */
    protected DynamicFormItem createCompanyNameItem() {
        FormItem formCompanyName = new FormItem();
        formCompanyName.setKey("company");
        formCompanyName.setLabel("公司名称");
        formCompanyName.setHint("最多填写100字");
        TextLayoutProvider companyNameLayoutProvider = Instances.newInstance(TextLayoutProvider.class);
        formCompanyName.setLayoutProvider(companyNameLayoutProvider);
        formCompanyName.setValidator(new NonNullValidator());
        companyNameLayoutProvider.setMaxLength(100);
        companyNameLayoutProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        return formCompanyName;
    }

    /**
     * Industry picker: on click, the field's shown text and industryOptions go to selectIndustry
     * with key industry and the field label as title.
     */
    protected DynamicFormItem createIndustryItem() {
        FormItem formIndustry = new FormItem();
        formIndustry.setKey("industry");
        formIndustry.setLabel("所属行业");
        final ReferLayoutProvider industryLayoutProvider = Instances.newInstance(ReferLayoutProvider.class);
        formIndustry.setLayoutProvider(industryLayoutProvider);
        formIndustry.setHint("请选择");
        // The click handler is only wired when newInstance returned a provider; otherwise the item
        // is still returned, with no handler.
        if (null != industryLayoutProvider) {
            industryLayoutProvider.setIconVisible(true);
            industryLayoutProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text shown when tapped, not when built, so selectIndustry gets
                    // whatever the field displays at that moment.
                    String value = industryLayoutProvider.getContentView().getText().toString();
                    selectIndustry("industry", "所属行业", value, industryOptions);
                    // Reports the click to Sensors Data auto-tracking after the hook has run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return formIndustry;
    }

    /**
     * Main business text with no validator, capped at 500 characters as the hint says.
     */
    protected DynamicFormItem createMainBusinessItem() {
        FormItem formMainBusiness = new FormItem();
        formMainBusiness.setKey("mainBusiness");
        formMainBusiness.setLabel("主营业务");
        formMainBusiness.setHint("最多填写500字");
        TextLayoutProvider mainBusinessProvider = Instances.newInstance(TextLayoutProvider.class);
        formMainBusiness.setLayoutProvider(mainBusinessProvider);
        mainBusinessProvider.setMaxLength(500);
        mainBusinessProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        mainBusinessProvider.setShowMark(true);
        return formMainBusiness;
    }

    /**
     * Registered capital, labelled in units of ten thousand, entered through the number provider.
     */
    protected DynamicFormItem createRegisteredCapitalItem() {
        FormItem formMoney = new FormItem();
        formMoney.setKey("registeredCapital");
        formMoney.setLabel("注册资本(万)");
        formMoney.setHint("请输入");
        NumberTextLayoutProvider moneyProvider = Instances.newInstance(NumberTextLayoutProvider.class);
        formMoney.setLayoutProvider(moneyProvider);
        moneyProvider.setResultListener(new NumberTextLayoutProvider.UpdateResultListener() {
            @Override
            public void onResultChanged(String value) {
            }
        });
        // 13 caps the number of characters typed, not the numeric value; provider toasts are
        // switched off and its icon is shown.
        moneyProvider.setMaxLength(13);
        moneyProvider.setToastEnabled(false);
        moneyProvider.setIconVisible(true);
        return formMoney;
    }

    /**
     * Legal person name with no validator, capped at 15 characters as the hint says.
     */
    protected DynamicFormItem createCompanyLegalNameItem() {
        FormItem formCompanyLegalName = new FormItem();
        formCompanyLegalName.setKey("companyLegalName");
        formCompanyLegalName.setLabel("企业法人");
        formCompanyLegalName.setHint("最多填写15字");
        TextLayoutProvider companyLegalProvider = Instances.newInstance(TextLayoutProvider.class);
        formCompanyLegalName.setLayoutProvider(companyLegalProvider);
        companyLegalProvider.setMaxLength(15);
        companyLegalProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        companyLegalProvider.setShowMark(true);
        return formCompanyLegalName;
    }

    /**
     * Company phone checked by PhoneValidator; no length cap is set on this provider.
     */
    protected DynamicFormItem createCompanyPhoneItem() {
        FormItem formCompanyPhone = new FormItem();
        formCompanyPhone.setKey("companyPhone");
        formCompanyPhone.setLabel("企业电话");
        formCompanyPhone.setHint("请输入");
        formCompanyPhone.setValidator(new PhoneValidator());
        TextLayoutProvider companyPhoneProvider=Instances.newInstance(TextLayoutProvider.class);
        formCompanyPhone.setLayoutProvider(companyPhoneProvider);
        companyPhoneProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        companyPhoneProvider.setShowMark(true);
        return formCompanyPhone;
    }

    /**
     * Website with no validator, so any text up to 100 characters is accepted.
     */
    protected DynamicFormItem createCompanyWebsiteItem() {
        FormItem formCompanyWeb = new FormItem();
        formCompanyWeb.setKey("companyWebsite");
        formCompanyWeb.setLabel("公司网址");
        formCompanyWeb.setHint("请输入");
        TextLayoutProvider companyWebProvider = Instances.newInstance(TextLayoutProvider.class);
        formCompanyWeb.setLayoutProvider(companyWebProvider);
        companyWebProvider.setMaxLength(100);
        companyWebProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        companyWebProvider.setShowMark(true);
        return formCompanyWeb;
    }

    /**
     * Company email checked by MailValidator and capped at 50 characters; its key companyEmail is
     * separate from the contact's email key.
     */
    protected DynamicFormItem createCompanyEmailItem() {
        FormItem formCompanyMail = new FormItem();
        formCompanyMail.setKey("companyEmail");
        formCompanyMail.setLabel("公司邮箱");
        formCompanyMail.setHint("请输入");
        formCompanyMail.setValidator(new MailValidator());
        TextLayoutProvider companyMailProvider = Instances.newInstance(TextLayoutProvider.class);
        formCompanyMail.setLayoutProvider(companyMailProvider);
        companyMailProvider.setShowMark(true);
        companyMailProvider.setMaxLength(50);
        companyMailProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });

        return formCompanyMail;
    }

    /**
     * Address with no validator, capped at 120 characters as the hint says.
     */
    protected DynamicFormItem createAddressItem() {
        FormItem formAddress = new FormItem();
        formAddress.setKey("address");
        formAddress.setLabel("公司地址");
        formAddress.setHint("最多填写120字");
        TextLayoutProvider formAddrProvider = Instances.newInstance(TextLayoutProvider.class);
        formAddress.setLayoutProvider(formAddrProvider);
        formAddrProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        formAddrProvider.setShowMark(true);
        formAddrProvider.setMaxLength(120);
        return formAddress;
    }

    /**
     * Area picker wired like the industry one, but its click passes areaCodeOptions to selectArea
     * under key areaCode.
     */
    protected DynamicFormItem createAreaCodeItem() {
        FormItem formAreaCode = new FormItem();
        formAreaCode.setKey("areaCode");
        formAreaCode.setLabel("所在地域");
        final ReferLayoutProvider areaProvider = Instances.newInstance(ReferLayoutProvider.class);
        formAreaCode.setLayoutProvider(areaProvider);
        formAreaCode.setHint("请选择");
        if (null != areaProvider) {
            areaProvider.setIconVisible(true);
            areaProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = areaProvider.getContentView().getText().toString();
                    selectArea("areaCode", "所在地域", value, areaCodeOptions);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return formAreaCode;
    }

    /**
     * Remark uses the text-area provider instead of TextLayoutProvider, capped at 100 characters.
     */
    protected DynamicFormItem createRemarkItem() {
        FormItem formRemark = new FormItem();
        formRemark.setKey("remark");
        formRemark.setLabel("备注");
        formRemark.setHint("最多填写100字");
        TextAreaLayoutProvider remarkProvider = Instances.newInstance(TextAreaLayoutProvider.class);
        formRemark.setLayoutProvider(remarkProvider);
        remarkProvider.setResultListener(new TextAreaLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        remarkProvider.setShowMark(true);
        remarkProvider.setMaxLength(100);
        return formRemark;
    }

    /**
     * Birthday picker has no option list: its click hands only the key and the shown text to
     * onBirthdaySelected.
     */
    protected DynamicFormItem createBirthdayItem() {
        FormItem formBirthday = new FormItem();
        formBirthday.setKey("birthday");
        formBirthday.setLabel("生日");
        final ReferLayoutProvider birthdayProvider = Instances.newInstance(ReferLayoutProvider.class);
        formBirthday.setLayoutProvider(birthdayProvider);
        formBirthday.setHint("请选择");

        if (null != birthdayProvider) {
            birthdayProvider.setIconVisible(true);
            birthdayProvider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = birthdayProvider.getContentView().getText().toString();
                    onBirthdaySelected("birthday", value);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return formBirthday;
    }

    /**
     * type chooses which enum categories getEnumCategories returns for the group list; isMust is
     * the only switch that attaches a validator, ReferLayoutValidatorSetError.
     */
    protected DynamicFormItem createGroupIdItem(String type, boolean isMust) {
        FormItem itemGroup = new FormItem();
        itemGroup.setKey("groupId");
        itemGroup.setLabel("分组");

        final ReferLayoutProvider provider = Instances.newInstance(ReferLayoutProvider.class);
        itemGroup.setLayoutProvider(provider);
        itemGroup.setHint("请选择");
        if (isMust) {
            itemGroup.setValidator(new ReferLayoutValidatorSetError());
        }
        // Runs on every call, so building the item again discards a list stored earlier by
        // applyReferResult.
        groupCategories = getEnumCategories(type);
        if (null != provider) {
            provider.setIconVisible(true);
            provider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = provider.getContentView().getText().toString();
                    // The picker title passed here means "choose group" and differs from the field
                    // label.
                    selectCategory("groupId", "选择分组", value, groupCategories);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return itemGroup;
    }

    /**
     * Gender picker built like the group picker but with no validator; type picks its enum
     * categories.
     */
    protected DynamicFormItem createGenderItem(String type) {
        FormItem genderItem = new FormItem();
        genderItem.setKey("gender");
        genderItem.setLabel("性别");

        final ReferLayoutProvider provider = Instances.newInstance(ReferLayoutProvider.class);
        genderItem.setLayoutProvider(provider);
        genderItem.setHint("请选择");
        // Like the group list, this overwrites genderCategories each time the item is built.
        genderCategories = getEnumCategories(type);

        if (null != provider) {
            provider.setIconVisible(true);
            provider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = provider.getContentView().getText().toString();
                    selectCategory("gender", "性别", value, genderCategories);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        return genderItem;
    }

    /**
     * Contact name with NonNullValidator, capped at 15 characters as the hint says.
     */
    protected DynamicFormItem createNameItem() {
        FormItem formName = new FormItem();
        formName.setKey("name");
        formName.setLabel("姓名");
        formName.setHint("最多填写15字");
        formName.setValidator(new NonNullValidator());
        final TextLayoutProvider nameProvider = Instances.newInstance(TextLayoutProvider.class);
        formName.setLayoutProvider(nameProvider);
        formName.setValidator(new NonNullValidator());
        nameProvider.setMaxLength(15);
        nameProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        return formName;
    }

    /**
     * First mobile number, key formKeyTelphone1, and the only mobile field here given
     * MobileNoNullValidator; disable is passed to setEnable unchanged and isMust forces the
     * required mark.
     */
    protected DynamicFormItem createPhone1Item(boolean disable, boolean isMust) {
        FormItem formPhone1 = new FormItem();
        formPhone1.setKey("formKeyTelphone1");
        formPhone1.setLabel("手机1");
        formPhone1.setHint("请输入");
        formPhone1.setValidator(new MobileNoNullValidator());
        TextLayoutProvider phone1Provider = Instances.newInstance(TextLayoutProvider.class);
        // When newInstance returns null, the item is returned with no layout provider at all.
        if (phone1Provider != null) {
            phone1Provider.setEnable(disable);
            phone1Provider.setForceRequiredMark(isMust);
            phone1Provider.setShowMark(true);
            formPhone1.setLayoutProvider(phone1Provider);
            phone1Provider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
                @Override
                public void onTextUpdated(String value) {
                }
            });
        }
        return formPhone1;
    }

    /**
     * Second mobile number, key formKeyTelphone2, checked by MobileValidator; disable goes to
     * setEnable unchanged and no required mark is forced.
     */
    protected DynamicFormItem createPhone2Item(boolean disable) {
        FormItem formPhone2 = new FormItem();
        formPhone2.setKey("formKeyTelphone2");
        formPhone2.setLabel("手机2");
        formPhone2.setHint("请输入");
        formPhone2.setValidator(new MobileValidator());
        TextLayoutProvider phone2Provider = Instances.newInstance(TextLayoutProvider.class);
        if (phone2Provider != null) {
            phone2Provider.setEnable(disable);
            formPhone2.setLayoutProvider(phone2Provider);
            phone2Provider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
                @Override
                public void onTextUpdated(String value) {
                }
            });
            phone2Provider.setShowMark(true);
        }
        return formPhone2;
    }

    /**
     * Third mobile number, key formKeyTelphone3, set up exactly like the second.
     */
    protected DynamicFormItem createPhone3Item(boolean disable) {
        FormItem formPhone3 = new FormItem();
        formPhone3.setKey("formKeyTelphone3");
        formPhone3.setLabel("手机3");
        formPhone3.setHint("请输入");
        formPhone3.setValidator(new MobileValidator());
        TextLayoutProvider provider = Instances.newInstance(TextLayoutProvider.class);
        if (provider != null) {
            provider.setEnable(disable);
            formPhone3.setLayoutProvider(provider);
            provider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
                @Override
                public void onTextUpdated(String value) {
                }
            });
            provider.setShowMark(true);
        }
        return formPhone3;
    }

    /**
     * Contact email checked by MailValidator; unlike the company email, no length cap is set.
     */
    protected DynamicFormItem createEmailItem() {
        FormItem formMail = new FormItem();
        formMail.setKey("email");
        formMail.setLabel("邮箱");
        formMail.setHint("请输入");
        formMail.setValidator(new MailValidator());
        TextLayoutProvider mailProvider = Instances.newInstance(TextLayoutProvider.class);
        formMail.setLayoutProvider(mailProvider);
        mailProvider.setShowMark(true);
        mailProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        return formMail;
    }

    /**
     * QQ number checked by QQValidator, with no length cap.
     */
    protected DynamicFormItem createQqItem() {
        FormItem itemQQ = new FormItem();
        itemQQ.setKey("qq");
        itemQQ.setLabel("QQ");
        itemQQ.setHint("请输入");
        itemQQ.setValidator(new QQValidator());
        TextLayoutProvider qqProvider = Instances.newInstance(TextLayoutProvider.class);
        itemQQ.setLayoutProvider(qqProvider);
        qqProvider.setShowMark(true);
        qqProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        return itemQQ;
    }

    /**
     * Landline under key telephone, checked by FixPhoneValidator; disable goes to setEnable
     * unchanged.
     */
    protected DynamicFormItem createTelephoneItem(boolean disable) {
        FormItem telephoneItem = new FormItem();
        telephoneItem.setKey("telephone");
        telephoneItem.setLabel("座机");
        telephoneItem.setHint("请输入");
        telephoneItem.setValidator(new FixPhoneValidator());
        TextLayoutProvider telephoneProvider = Instances.newInstance(TextLayoutProvider.class);
        telephoneItem.setLayoutProvider(telephoneProvider);
        telephoneProvider.setShowMark(true);
        telephoneProvider.setEnable(disable);
        telephoneProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        return telephoneItem;
    }

    /**
     * WeChat ID checked by WechatValidator, with no length cap.
     */
    protected DynamicFormItem createWechatItem() {
        FormItem itemWechat = new FormItem();
        itemWechat.setKey("wechat");
        itemWechat.setLabel("微信");
        itemWechat.setHint("请输入");
        itemWechat.setValidator(new WechatValidator());
        TextLayoutProvider wechatProvider = Instances.newInstance(TextLayoutProvider.class);
        itemWechat.setLayoutProvider(wechatProvider);
        wechatProvider.setShowMark(true);
        wechatProvider.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String value) {
            }
        });
        return itemWechat;
    }

    /*--------------- build result maps -----------------*/
    protected Map<String, Object> buildOptionMap(long id, String text) {
        // Same map shape that applyReferResult writes: buildOptionMap(3, "A") gives {id=3L,
        // text=A}, the id autoboxed to Long.
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("text", text);
        return result;
    }

    /**
     * String-id variant of the same two keys, matching what applyReferResultText writes.
     */
    protected Map<String, Object> buildTextOptionMap(String id, String text) {
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("text", text);
        return result;
    }

    public void applyReferResult(long id, String text, String key, List<FormCategoryModel> models) {
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("text", text);
        // The key must name an item whose provider is a ReferLayoutProvider, one of the picker
        // items; a text item's key makes this cast throw ClassCastException.
        ReferLayoutProvider provider = (ReferLayoutProvider) formManager.getLayoutProvider(key);
        provider.setValue(result);

        // Keys match ignoring case; industry, areaCode, birthday and any other key only update the
        // shown value and keep their lists, while a null models stores null for the three listed
        // keys.
        if ("groupId".equalsIgnoreCase(key)) {
            groupCategories = models;
        } else if ("gender".equalsIgnoreCase(key)) {
            genderCategories = models;
        } else if ("followUpDegree".equalsIgnoreCase(key)) {
            followUpDegreeCategories = models;
        }
    }

    /**
     * Same as applyReferResult but the value map carries a String id; the list-replacement rules
     * are identical.
     */
    public void applyReferResultText(String id, String text, String key, List<FormCategoryModel> models) {
        Map<String, Object> result = new HashMap<>();
        result.put("id", id);
        result.put("text", text);
        ReferLayoutProvider provider = (ReferLayoutProvider) formManager.getLayoutProvider(key);
        provider.setValue(result);

        if ("groupId".equalsIgnoreCase(key)) {
            groupCategories = models;
        } else if ("gender".equalsIgnoreCase(key)) {
            genderCategories = models;
        } else if ("followUpDegree".equalsIgnoreCase(key)) {
            followUpDegreeCategories = models;
        }
    }

    /*--------------- abstract UI hooks -----------------*/
    protected abstract void selectCategory(String key, String title, String old, List<FormCategoryModel> list);

    /**
     * Called by the birthday field's click with key birthday and the text shown at that moment.
     */
    protected abstract void onBirthdaySelected(String key, String old);

    /**
     * old is the area text shown at click time and list is areaCodeOptions as it stands then.
     */
    protected abstract void selectArea(String key, String title, String old, List<TwoLevelModel> list);

    /**
     * old is the industry text shown at click time and list is industryOptions as it stands then.
     */
    protected abstract void selectIndustry(String key, String title, String old, List<TwoLevelStringModel> list);

    /**
     * Receives the view to point the user at when a field fails validation; ValidateFailForwarder
     * fills it in.
     */
    public interface OnValidateFailListener {
        void onFieldValidateFail(View view);
    }

}
