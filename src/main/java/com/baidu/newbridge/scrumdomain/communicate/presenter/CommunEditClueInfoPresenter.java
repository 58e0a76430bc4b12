/*
 * Drives the form that edits a conversation's contact details before they are transferred as a
 * clue. start enables submitting and calls the inherited initForm, and the form hooks overridden
 * here build the items and fill them from the cached contact data. Fetching default data and enum
 * data is turned off. On submit, valid and non-empty form values are copied into the
 * PotCustCache.Cache entry. That entry is turned into a ContactWay list and sent with the remark
 * to the clue source, and the callback closes the dialog and shows the returned message.
 */
package com.baidu.newbridge.scrumdomain.communicate.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.form.validator.MobileValidator;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.presenter.FormPresenter;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;
import com.baidu.newbridge.scrumdomain.communicate.contract.CommonEditClueInfoContract;
import com.baidu.newbridge.scrumdomain.communicate.model.CommunEditClueSource;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import android.view.View;

public class CommunEditClueInfoPresenter extends CustomerFormPresenter implements CommonEditClueInfoContract.Presenter {

    /**
     * Package-visible so ScrollToErrorListener can reach the view through its presenter reference.
     */
    CommonEditClueInfoContract.View view;

    private CommunEditClueSource clueSource;
    private Context mContext;
    /**
     * May be null when nothing was cached for this conversation; fillCache then creates and
     * registers one.
     */
    private PotCustCache.Cache cache;
    private String cacheKey;
    private String sessionId;
    private long sessionType;
    private String defaultName;

    public CommunEditClueInfoPresenter(CommonEditClueInfoContract.View view, Context context, CommunEditClueSource source, String cacheKey, String sessionId, long sessionType, String defaultName, PotCustCache.Cache cache) {
        this.view = view;
        this.mContext = context;
        this.clueSource = source;
        this.cacheKey = cacheKey;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.cache = cache;
        this.defaultName = defaultName;
    }

    @Override
    public void start() {
        this.view.setSubmitEnabled(true);
        initForm();
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.setFormManager(formManager);
    }

    public void submit() {
        // formManager comes from the parent class; submit does nothing when there is no form yet
        // or validation fails.
        if (formManager != null && formManager.validate()) {
            Map<String, Object> needBuilder = formManager.getFormValues();
            // An empty value map sends nothing and shows no dialog.
            if(needBuilder != null && needBuilder.size() > 0){
                view.showDialog(false);
                // Must run before createContactWayList, because the contact list is built from the
                // cache this call updates.
                fillCache(needBuilder);
                List<ContactWay> contactWayList = ContactWay.createContactWayList(this.cache);
                clueSource.transferClue(cacheKey,sessionId,sessionType,cache.remark, contactWayList, new CommunEditClueSource.CommitCallBack() {
                    @Override
                    public void onDataFinish(String msg) {
                        view.dismissDialog();
                        view.showToast(msg);
                        view.hideLoading();
                    }

                    @Override
                    public void onDataNotAvailable(String msg) {
                        view.dismissDialog();
                        view.showToast(msg);
                    }
                });
            }
        }
    }

    /**
     * Copies form values into the cache, turning a missing or null key into an empty string and
     * any other value into text through String.valueOf. The three mobile fields are merged into an
     * insertion-ordered set, so blanks and repeats drop out. For example, if phone 1 and phone 3
     * hold the same number and phone 2 is empty, the set holds a single entry.
     */
    private void fillCache(Map<String, Object> needBuilder) {
        String remark = "";
        if (needBuilder.get("remark") != null) {
            remark = String.valueOf(needBuilder.get("remark"));
        }

        String name = "";
        if (needBuilder.get("name") != null) {
            name = String.valueOf(needBuilder.get("name"));
        }

        String mobile1 = "";
        if (needBuilder.get("formKeyTelphone1") != null) {
            mobile1 = String.valueOf(needBuilder.get("formKeyTelphone1"));
        }

        String mobile2 = "";
        if (needBuilder.get("formKeyTelphone2") != null) {
            mobile2 = String.valueOf(needBuilder.get("formKeyTelphone2"));
        }

        String mobile3 = "";
        if (needBuilder.get("formKeyTelphone3") != null) {
            mobile3 = String.valueOf(needBuilder.get("formKeyTelphone3"));
        }

        String email = "";
        if (needBuilder.get("email") != null) {
            email = String.valueOf(needBuilder.get("email"));
        }

        String qq = "";
        if (needBuilder.get("qq") != null) {
            qq = String.valueOf(needBuilder.get("qq"));
        }

        String telephone = "";
        if (needBuilder.get("telephone") != null) {
            telephone = String.valueOf(needBuilder.get("telephone"));
        }

        String wechat = "";
        if (needBuilder.get("wechat") != null) {
            wechat = String.valueOf(needBuilder.get("wechat"));
        }

        // Registering the new cache under cacheKey lets the repository find this entry when it
        // stores the returned potCustId.
        if(cache == null){
            cache = new PotCustCache.Cache();
            PotCustCache.getInstance().getPotCustMap().put(cacheKey,cache);
        }
        cache.wechat = wechat;
        cache.email = email;
        cache.qq = qq;
        cache.landline = telephone;
        LinkedHashSet<String> phone = new LinkedHashSet<String>();
        if(!TextUtils.isEmpty(mobile1)){
            phone.add(mobile1);
        }
        if(!TextUtils.isEmpty(mobile2)){
            phone.add(mobile2);
        }
        if(!TextUtils.isEmpty(mobile3)){
            phone.add(mobile3);
        }
        cache.updateLasestPhone(phone);
        cache.name = name;
        cache.remark = remark;
    }


    /**
     * No enum dictionaries are requested, which matches shouldFetchEnumData returning false.
     */
    @Override
    protected List<String> getEnumDictTypes() {
        return new ArrayList<>();
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity entity = new CreateFormEntity();
        // Binds the form to a fresh entity, so no values carry over from an earlier form.
        return FormManager.of(CreateFormEntity.class).bind(entity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData defaultData) {
        formManager.addItem(createNameItem());
        formManager.addItem(createTelephone1Item(true));
        formManager.addItem(createTelephone2Item(true));
        formManager.addItem(createTelephone3Item(true));
        formManager.addItem(createTelephoneItem(true));
        formManager.addItem(createWechatItem());
        formManager.addItem(createQqItem());
        formManager.addItem(createEmailItem());
        formManager.addItem(createRemarkItem());
    }

    @Override
    protected void setFieldValue(String key, String value) {

    }

    @Override
    protected void setReferFieldValue(String key, String value, String label) {

    }



    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData data) {
        // With a cache, phones are placed by position only when there are one to three. For
        // example, two cached phones fill formKeyTelphone1 and formKeyTelphone2, while four fill
        // no phone field. Email, QQ, landline and WeChat are set even when null, and the name
        // falls back to defaultName.
        if (cache != null) {
            Map<String, Object> initData = new HashMap<>();

            if (cache.getLatestPhone() != null && cache.getLatestPhone().size() > 0) {
                if(cache.getLatestPhone().size() == 1){
                    initData.put("formKeyTelphone1", cache.getLatestPhone().get(0));
                }else if(cache.getLatestPhone().size() == 2){
                    initData.put("formKeyTelphone1", cache.getLatestPhone().get(0));
                    initData.put("formKeyTelphone2", cache.getLatestPhone().get(1));
                }else if(cache.getLatestPhone().size() == 3){
                    initData.put("formKeyTelphone1", cache.getLatestPhone().get(0));
                    initData.put("formKeyTelphone2", cache.getLatestPhone().get(1));
                    initData.put("formKeyTelphone3", cache.getLatestPhone().get(2));
                }
            }

            initData.put("email", cache.email);
            initData.put("qq", cache.qq);
            initData.put("telephone", cache.landline);
            initData.put("wechat", cache.wechat);

            if (!TextUtils.isEmpty(cache.name)) {
                initData.put("name",cache.name);
            } else {
                if (!TextUtils.isEmpty(this.defaultName)) {
                    initData.put("name", this.defaultName);
                }
            }

            if (!TextUtils.isEmpty(cache.remark)) {
                initData.put("remark", cache.remark);
            }

            formManager.setValues(initData);
        }else{

            // Without a cache, only the default name is filled in, and only when it is non-empty.
            Map<String, Object> initData = new HashMap<>();
            if (!TextUtils.isEmpty(this.defaultName)) {
                initData.put("name", this.defaultName);
            }
            formManager.setValues(initData);
        }
    }

    @Override
    protected void loadDefaultData(FormPresenter.DefaultDataListener listener) {

    }

    /**
     * Default data is not fetched, so the empty loadDefaultData is not relied on for form content.
     */
    @Override
    protected boolean shouldFetchDefaultData() {
        return false;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return false;
    }

    @Override
    protected void loadEnumData(List<String> dictTypes, FormPresenter.EnumDataListener listener) {

    }

    @Override
    protected void setReferSelection(String key, String id, String name, List<FormCategoryModel> categoryModels) {

    }


    @Override
    protected DynamicFormItem createNameItem() {
        FormItem item = new FormItem();
        item.setKey("name");
        item.setLabel("名字");
        item.setHint("最多填写15字");

        // The hint's limit of 15 characters is enforced by setMaxLength below.
        TextLayoutProvider layout = Instances.newInstance(TextLayoutProvider.class);
        item.setLayoutProvider(layout);

        layout.setMaxLength(15);
        layout.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String newText) {

            }
        });

        return item;
    }

    /**
     * Phone 1 is checked by MobileValidator. When the layout provider cannot be created, the item
     * is returned without a layout, and the enabled flag is then not applied.
     */
    @Override
    protected DynamicFormItem createTelephone1Item(boolean enabled) {
        FormItem item = new FormItem();
        item.setKey("formKeyTelphone1");

        item.setLabel("手机1");
        item.setHint("请输入");
        item.setValidator(new MobileValidator());

        TextLayoutProvider layout = Instances.newInstance(TextLayoutProvider.class);
        if (layout == null) {
            return item;
        }
        layout.setEnable(enabled);
        item.setLayoutProvider(layout);

        layout.setShowMark(true);
        layout.setResultListener(new TextLayoutProvider.UpdateResultListener() {
            @Override
            public void onTextUpdated(String newText) {

            }
        });
        return item;
    }

    /**
     * Scrolls the view to the field that failed validation. The presenter field is not set here
     * and must be assigned before onValidateFail runs.
     */
    static class ScrollToErrorListener implements CustomerFormPresenter.OnValidateFailListener {

        CommunEditClueInfoPresenter presenter;

        @Override
        public void onValidateFail(View errorView) {
            presenter.view.scrollToErrorView(errorView);
        }
    }
}
