/*
 * Drives an edit screen for a customer's closed-deal product entries. It builds a one-item form
 * around an EditCloseDealGenericLayoutProvider seeded with the given CustomerDetailCloseDealModel,
 * hands the FormManager to the view, and later reads that same provider back to validate and
 * submit. The item key "formKeyCloseDeal" links creation in createDynamicFormItem to the lookups
 * in submitDeal and buildSubmitData, so start must have built the form before either is called.
 * Saves go through CustomerCreateEditSource and deletion through CustomerDetailRepository. Both
 * callbacks close the blocking dialog, and only a success refreshes the view and shows the toast.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.scrumdomain.client.customer.contract.AddCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.DefaultData;
import com.baidu.newbridge.scrumdomain.client.customer.view.CreateFormEntity;
import com.baidu.newbridge.scrumdomain.client.customer.view.EditCloseDealGenericLayoutProvider;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerCreateEditSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;
import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.FormItem;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.DynamicFormItem;
import com.baidu.topsaler.customui.autoform.util.Instances;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditCloseDealPresenter extends CustomerFormPresenter implements AddCloseDealContract.Presenter {

    /**
     * View that receives dialogs, toasts, scrolling to an error and the finished form; every
     * callback below reports back through it.
     */
    private AddCloseDealContract.View contractView;
    private CustomerCreateEditSource source;
    /**
     * Customer id stamped onto every submitted row in buildSubmitData.
     */
    private long custId;
    /**
     * Existing deal data; the layout provider is seeded with it and its upload id selects the
     * entry that loadFormData deletes.
     */
    private CustomerDetailCloseDealModel closeDealModel;

    public EditCloseDealPresenter(AddCloseDealContract.View view, Context context, CustomerCreateEditSource source, long custId, CustomerDetailCloseDealModel closeDealModel) {
        this.contractView = view;
        this.source = source;
        this.custId = custId;
        this.closeDealModel = closeDealModel;
    }

    @Override
    public void start() {
        // The overrides below return false from both fetch hooks, so in the FormPresenter flow
        // this goes straight to building the form without any network load.
        initForm();
    }

    /**
     * 提交成交页数据
     */
    @Override
    public void submitDeal() {
        // Generic field validation runs first and scrolls to the first failing view; the
        // provider's own validate runs only if that passes, and either failure aborts before any
        // request is sent.
        if (!validateForm()) {
            return;
        }
        if (!((EditCloseDealGenericLayoutProvider) formManager.getLayoutProvider("formKeyCloseDeal")).validate()) {
            return;
        }
        Map<String, Object> params = buildSubmitData();
        // The dialog stays up until one of the two callbacks dismisses it.
        contractView.showDialog(false);
        source.saveCustomerExtra(params,
                new CustomerCreateEditSource.SuccessLoadCallback() {
                    @Override
                    public void onDataFinish(String result) {
                        contractView.dismissDialog();
                        // On success the view is refreshed and a localized success toast shown; on
                        // failure below the dialog is closed with no message.
                        contractView.showLoading3();
                        contractView.showToast(ResourcesManager.getString("opertion_success_toast"));
                    }

                    @Override
                    public void onDataNotAvailable(String error) {
                        contractView.dismissDialog();
                    }
                });
    }

    public Map<String, Object> buildSubmitData() {
        // The provider returns one map per product row. Each map gets the customer id, e.g. two
        // rows become [{..., custId: 42}, {..., custId: 42}] for custId 42.
        List<Map<String, Object>> data = ((EditCloseDealGenericLayoutProvider) formManager.getLayoutProvider("formKeyCloseDeal")).getResult();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).put("custId", custId);
            }
        }
        // The rows are sent under the single key "purchasePros"; when the provider returns null,
        // that key maps to null.
        Map<String, Object> params = new HashMap<>();
        params.put("purchasePros", data);
        return params;
    }

    /**
     * 表单校验数据
     */
    public boolean validateForm() {
        // Wraps the inherited validation so a failure scrolls the view to the offending field.
        return validateForm(new OnValidateFailListener() {
            @Override
            public void onValidateFail(View errorView) {
                contractView.scrollToErrorView(errorView);
            }
        });
    }

    @Override
    public void loadFormData() {
        contractView.showDialog(false);
        // The delete call takes a list of ids, so the single upload id of the edited deal is
        // wrapped in a one-element list.
        List<Long> uploadIds = new ArrayList<>();
        uploadIds.add(Long.valueOf(closeDealModel.getUploadId()));
        CustomerDetailRepository.getInstance().deletePurchasePros(uploadIds,
                new CustomerDetailSource.SuccessLoadCallback() {
                    @Override
                    public void onDataFinish(String result) {
                        contractView.dismissDialog();
                        contractView.showLoading3();
                        contractView.showToast(ResourcesManager.getString("opertion_success_toast"));
                    }

                    @Override
                    public void onDataNotAvailable(String error) {
                        contractView.dismissDialog();
                    }
                });
    }

    /**
     * 成交页
     */
    private DynamicFormItem createDynamicFormItem() {
        FormItem formItem = new FormItem();
        // This key must match the one passed to getLayoutProvider in submitDeal and
        // buildSubmitData, or those casts and lookups find a different provider.
        formItem.setKey("formKeyCloseDeal");
        EditCloseDealGenericLayoutProvider layoutProvider = Instances.newInstance(EditCloseDealGenericLayoutProvider.class);
        formItem.setLayoutProvider(layoutProvider);
        layoutProvider.setCloseDealModel(closeDealModel);
        layoutProvider.setClickListener(new EditCloseDealGenericLayoutProvider.ReferClickListener() {
            @Override
            public void onReferClick(String key, String productId, TextView textView) {
                // Reference clicks are forwarded to the view with the arguments reordered as
                // product id, text view, then key.
                contractView.showFieldError(productId, textView, key);
            }
        });
        layoutProvider.setViewType(1);
        return formItem;
    }

    @Override
    protected FormManager createFormManager() {
        CreateFormEntity pageEntity = new CreateFormEntity();
        return FormManager.of(CreateFormEntity.class).build(pageEntity);
    }

    @Override
    protected void addFormItems(FormManager formManagers, DefaultData defaultData) {
        // The form holds only this one close-deal item; defaultData is not used here.
        formManagers.addItem(createDynamicFormItem());
    }

    @Override
    protected void showForm(FormManager formManager) {
        contractView.initForm(formManager);
    }

    @Override
    protected List<String> getEnumDictTypes() {
        // No enum dictionaries are requested, which matches shouldFetchEnumData returning false.
        return null;
    }

    @Override
    protected void loadDefaultData(DefaultDataListener listener) {

    }

    @Override
    protected void bindDefaultData(FormManager formManager, DefaultData data) {
    }

    @Override
    protected void setReferSelection(String key, String selectIdsStr, String selectNamesStr, List<FormCategoryModel> data) {

    }

    @Override
    protected void setReferFieldValue(String formKey, String content, String fieldKey) {

    }

    @Override
    protected void loadEnumData(List<String> enumDictTypes, EnumDataListener listener) {

    }

    @Override
    protected void setFieldValue(String formKey, String content) {

    }

    @Override
    protected boolean shouldFetchDefaultData() {
        // With both fetch hooks false, loadDefaultData, loadEnumData and bindDefaultData have
        // nothing to do and are left empty.
        return false;
    }

    @Override
    protected boolean shouldFetchEnumData() {
        return false;
    }

}
