/*
 * Declares the customer list screen's data operations for official and potential customers. These
 * load one page under a sort code, filter items and an order model, fetch the available filter
 * conditions and sort options, and abandon potential customers. Page results come back as
 * OfficialCustomerResult or PotentialCustomerResult, which also implement PageDataLoader.PageData
 * so a page loader can consume them directly. The refresh and clearCache methods take no callback.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;

import java.util.List;

public interface CustomerMainSource {

    /**
     * loadOfficialCustomerPageDefaultSort takes exactly the same arguments as this call.
     */
    void loadOfficialCustomerPage(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> list, CustomerOrderListModel.OrderModel orderModel, OfficialListLoadCallback callback);

    /**
     * Potential-customer pages use the same sort, filter-item and order arguments as the official
     * ones, but report a PotentialCustomerResult.
     */
    void loadPotentialCustomerPage(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> list, CustomerOrderListModel.OrderModel orderModel, PotentialListLoadCallback callback);

    void loadPotentialFilterConditions(FilterLoadCallback callback);

    void loadPotentialSortOptions(OrderLoadCallback callback);

    /**
     * Ids go in as Strings, while the list item models return getId() as a long, so a caller
     * holding items must convert them.
     */
    void abandonPotentialCustomers(List<String> customerId, SuccessLoadCallback callback);


    /**
     * Implementers must supply every method, including two onSubmitFailed overloads: one taking a
     * SubmitModel and one taking nothing. onRequestStart and onRequestEnd are separate from the
     * outcome methods.
     */
    public interface PrivateNumLoadCallback {
        void onRequestStart();

        void onRequestEnd();

        void onAppliedSuccess(String url, String totalPrivacyNum);

        void onAppliedFailed(String total, String privacyNum);

        void onSubmitSuccess(SubmitModel submitModel);

        void onSubmitFailed(SubmitModel submitModel);

        void onFailed(String msg);

        void onNotice(String msg);

        void onWarning(String msg);

        void onError(String msg);

        void onSubmitted(SubmitModel submitModel);

        void onDowngradeSubmitted(SubmitModel submitModel);

        void onSubmitFailed();

        void onCallPrivateNum(String privateNum);

        void onCallFailed(String number);

        void onCallConfirm(String msg, String number);

        void onChargedNumConfirm(String msg, String number);

        void onArrearsTip(String msg);

        void onDailyLimitTip(String msg);

        void onBalanceSettingRemind();
    }

    /**
     * Its failure parameter is named errorMsg. It is still a separate type from the
     * SuccessLoadCallback in the other sources.
     */
    public interface SuccessLoadCallback {
        void onDataFinish(String msg);

        void onDataNotAvailable(String errorMsg);
    }

    public interface OfficialListLoadCallback {
        void onListLoaded(OfficialCustomerResult result);

        void onDataNotAvailable(String msg);
    }

    public interface PotentialListLoadCallback {
        void onListLoaded(PotentialCustomerResult result);

        void onDataNotAvailable(String msg);
    }

    public interface OrderLoadCallback {
        void onOrderLoaded(CustomerOrderListModel result);

        void onDataNotAvailable(String errorMsg);
    }

    public interface FilterLoadCallback {
        void onFilterLoaded(CustomerFilterModel result);

        void onDataNotAvailable(String errorMsg);
    }

    /**
     * Both outcomes arrive as a text: "认领成功" or "认领失败".
     */
    public interface ApplyPotCustsCallback {
        void onApplyResult(String str);
    }

    void loadOfficialCustomerPageDefaultSort(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> filterItemBaseModels, CustomerOrderListModel.OrderModel orderModel, OfficialListLoadCallback callback);

    void loadPotentialCustomerPageDefaultSort(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> filterItemBaseModels, CustomerOrderListModel.OrderModel orderModel, PotentialListLoadCallback callback);

    /**
     * These methods and clearCache take no arguments and return nothing, so nothing about their
     * effect is reported back to the caller.
     */
    void refreshPotentialFilterCopy();

    void refreshOfficialFilterCopy();

    void loadOfficialFilterConditions(FilterLoadCallback callback);

    void loadOfficialSortOptions(OrderLoadCallback callback);

    void clearCache();
}
