/*
 * Runs the education variant of the add-closed-deal form. A single dynamic item keyed
 * formKeyCloseDeal, backed by AddCloseDealEducationLayoutProvider, is added to a manager over a
 * fresh CreateFormEntity and handed to the view. start makes the content visible and runs the
 * inherited initForm. submitDeal reads the provider back from formManager by that key, so the form
 * must be built first. Submission validates twice, turns the provider's rows into a purchasePros
 * list stamped with the customer id, and saves it through CustomerCreateEditSource.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddCloseDealEducationLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:教育 添加&提交成交项目
 */
public class AddCloseDealEducationPresenter extends CustomerFormPresenter implements AddCloseDealContract.Presenter {
    private AddCloseDealContract.View view;
    private CustomerCreateEditSource dataSource;
    /**
     * Set as custId on every purchase row when the parameters are built.
     */
    private long custId;

    public AddCloseDealEducationPresenter(AddCloseDealContract.View view, Context context, CustomerCreateEditSource dataSource, long custId) {
        this.view = view;
        this.dataSource = dataSource;
        this.custId = custId;
    }

    @Override
    public void start() {
        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
        initForm();
    }

    /**
     * 提交成交项
     */
    @Override
    public void submitDeal() {
        // Validation has two stages: the form-level check first, which scrolls to the failing
        // view, then the provider's own check. If either fails, the submit stops and nothing is
        // sent.
        if (!validateForm()) {
            return;
        }
        AddCloseDealEducationLayoutProvider provider = (AddCloseDealEducationLayoutProvider) formManager.getLayoutProvider("formKeyCloseDeal");
        if (!provider.validate()) {
            return;
        }
        Map<String, Object> map = buildParams();
        // On success the dialog closes, showLoading3 runs and the success toast appears. On
        // failure the dialog only closes.
        view.showDialog(false);
        dataSource.saveCustomerContact(map, new CustomerCreateEditSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String msg) {
                view.dismissDialog();
                view.showLoading3();
                view.showToast(ResourcesManager.getString("opertion_success_toast"));
            }

            @Override
            public void onDataNotAvailable(String errorMsg) {
                view.dismissDialog();
            }
        });
    }

    /**
     * Reads the rows from the provider and puts custId into each. Example: rows [{x=1},{y=2}] with
     * custId 42 become [{x=1,custId=42},{y=2,custId=42}] and are returned as {purchasePros=[...]}.
     * A null result gives {purchasePros=null}.
     */
    public Map<String, Object> buildParams() {
        AddCloseDealEducationLayoutProvider provider = (AddCloseDealEducationLayoutProvider) formManager.getLayoutProvider("formKeyCloseDeal");
        List<Map<String, Object>> purchaseProsList = provider.getResult();
        if (purchaseProsList != null) {
            for (int i = 0; i < purchaseProsList.size(); i++) {
                purchaseProsList.get(i).put("custId", custId);
            }
        }
        Map<String, Object> param = new HashMap<>();
        param.put("purchasePros", purchaseProsList);
        return param;
    }

    public boolean validateForm() {
        return validateForm(new OnValidateFailListener() {
            @Override
            public void onValidateFail(View view) {
                // The outer qualifier is needed because the parameter named view hides the
                // presenter's view field.
                AddCloseDealEducationPresenter.this.view.scrollToErrorView(view);
            }
        });
    }


    /**
     * The key set here must match the one that submitDeal and buildParams use to look up the
     * provider, or those lookups won't reach this provider.
     */
    private DynamicFormItem createFormItem() {
        FormItem item = new FormItem();
        item.setKey("formKeyCloseDeal");
        AddCloseDealEducationLayoutProvider memberFeatureLayoutProvider =
                Instances.newInstance(AddCloseDealEducationLayoutProvider.class);
        item.setLayoutProvider(memberFeatureLayoutProvider);
        memberFeatureLayoutProvider.setReferClickListener(new AddCloseDealEducationLayoutProvider.ReferClickListener() {
            @Override
            public void onReferClick(String key, String modelName, TextView textView) {
                // Forwards a reference-field click to the view, passing the arguments in the order
                // modelName, textView, key.
                view.showFieldError(modelName, textView, key);
            }
        });
        memberFeatureLayoutProvider.setStyleType(1);
        return item;
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity formEntity = new CreateFormEntity();
        // Each call binds a new, empty CreateFormEntity.
        return FormManager.forEntityClass(CreateFormEntity.class).withEntity(formEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData data) {
        DynamicFormItem memberFeatureLayoutProvider = createFormItem();
        formManager.addFormItem(memberFeatureLayoutProvider);
    }

    @Override
    protected void showForm(FormManager formManager) {
        view.initForm(formManager);
    }

    @Override
    public void loadFormData() {

    }

    @Override
    protected void loadDefaultData(DefaultDataListener listener) {
    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData defaultData) {

    }

    @Override
    protected boolean shouldFetchDefaultData() {
        // With shouldFetchEnumData returning false and getEnumDictTypes returning null, this form
        // takes no default or enum data, and the matching load, bind and set hooks below stay
        // empty.
        return false;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return false;
    }

    @Override
    protected void loadEnumData(List<String> paramList, EnumDataListener listener) {
    }

    @Override
    protected List<String> getEnumDictTypes() {
        return null;
    }


    @Override
    protected void setFieldValue(String key, String value) {

    }

    @Override
    protected void setReferFieldValue(String key, String modelName, String modelId) {

    }

    @Override
    protected void setReferSelection(String type, String modelName, String modelId, List<FormCategoryModel> dataList) {

    }
}
