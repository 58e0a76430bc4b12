/*
 * Runs the standard add-closed-deal form. One dynamic item keyed formKeyCloseDeal, backed by
 * AddCloseDealLayoutProvider in mode 1, is added to a manager over a fresh CreateFormEntity and
 * shown by the view. start shows the content and runs the inherited initForm. submitDeal then
 * fetches the provider by the same key, so the form must exist before any submit. A submit passes
 * form and provider validation, stamps each purchase row with the customer id and saves the rows
 * through CustomerCreateEditSource.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddCloseDealLayoutProvider;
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
 * @Description:新增 - 提交成交项目
 */
public class AddCloseDealPresenter extends CustomerFormPresenter implements AddCloseDealContract.Presenter {
    private AddCloseDealContract.View view;
    private CustomerCreateEditSource dataSource;
    /**
     * Added as custId to each purchase row in buildParams.
     */
    private long custId;

    public AddCloseDealPresenter(AddCloseDealContract.View view, Context context, CustomerCreateEditSource dataSource, long custId) {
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
        // The form-level check runs first and scrolls the view to the failing field. Only if it
        // passes does the provider validate its own rows; a failure in either returns without
        // sending.
        if (!validateForm()) {
            return;
        }
        AddCloseDealLayoutProvider provider = (AddCloseDealLayoutProvider) formManager.getLayoutProvider("formKeyCloseDeal");
        if (!provider.validate()) {
            return;
        }
        Map<String, Object> map = buildParams();
        // The dialog closes on both outcomes. Only success goes on to showLoading3 and the success
        // toast.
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
     * Puts custId into every row the provider returns and wraps the list under purchasePros.
     * Example: with custId 7, rows [{a=1}] become {purchasePros=[{a=1,custId=7}]}. A null list
     * skips the loop and gives {purchasePros=null}.
     */
    public Map<String, Object> buildParams() {
        AddCloseDealLayoutProvider provider = (AddCloseDealLayoutProvider) formManager.getLayoutProvider("formKeyCloseDeal");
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
                // The qualified name reaches the presenter's field, because the parameter named
                // view hides it here.
                AddCloseDealPresenter.this.view.scrollToErrorView(view);
            }
        });
    }

    /**
     * The key must equal the one used in submitDeal and buildParams, since both cast the provider
     * found under it.
     */
    private DynamicFormItem createFormItem() {
        FormItem item = new FormItem();
        item.setKey("formKeyCloseDeal");
        AddCloseDealLayoutProvider memberFeatureLayoutProvider =
                Instances.newInstance(AddCloseDealLayoutProvider.class);
        item.setLayoutProvider(memberFeatureLayoutProvider);
        memberFeatureLayoutProvider.setReferClickListener(new AddCloseDealLayoutProvider.ReferClickListener() {
            @Override
            public void onReferClick(String key, String modelName, TextView view) {
                // Hands a reference-field click to the view as modelName, the clicked TextView and
                // key.
                AddCloseDealPresenter.this.view.showFieldError(modelName, view, key);
            }
        });
        memberFeatureLayoutProvider.setMode(1);
        return item;
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity formEntity = new CreateFormEntity();
        // Every form starts from a new, empty CreateFormEntity.
        return FormManager.forEntityClass(CreateFormEntity.class).withEntity(formEntity);
    }

    @Override
    protected void addFormItems(FormManager formManager, DefaultData data) {
        // data is not used, and this single item is the only one added.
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
        // Returns false, as shouldFetchEnumData does, and getEnumDictTypes returns null. This form
        // takes no default or enum data, so the related load, bind and set hooks have empty
        // bodies.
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
