package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.SubmitModel;

import java.util.List;

/**
 * List loading for the customer main screen: official and potential lists, filter and order
 * options, and deletion.
 */
public interface CustomerMainSource {

    /**
     * loadMoreOfficialList takes exactly the same arguments as this call.
     */
    void loadOfficialList(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> list, CustomerOrderListModel.OrderModel orderModel, OfficialListLoadCallback callback);

    void loadPotentialList(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> list, CustomerOrderListModel.OrderModel orderModel, PotentialListLoadCallback callback);

    void loadFilter(FilterLoadCallback callback);

    void loadOrder(OrderLoadCallback callback);

    void deleteCustomers(List<String> customerId, SuccessLoadCallback callback);


    /**
     * Each outcome has its own method: applied, submitted, failed, notice, warning and error. An
     * implementor has to handle every one of them.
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
    }

    /**
     * This type is unrelated to the same-named callbacks in the other source interfaces, even
     * though its shape matches.
     */
    public interface SuccessLoadCallback {
        void onDataFinish(String msg);

        void onDataNotAvailable(String errorMsg);
    }

    public interface OfficialListLoadCallback {
        void onDataFinish(OfficialCustomerResult result);

        void onDataNotAvailable(String msg);
    }

    public interface PotentialListLoadCallback {
        void onDataFinish(PotentialCustomerResult result);

        void onDataNotAvailable(String msg);
    }

    public interface OrderLoadCallback {
        void onDataFinish(CustomerOrderListModel result);

        void onDataNotAvailable(String errorMsg);
    }

    public interface FilterLoadCallback {
        void onDataFinish(CustomerFilterModel result);

        void onDataNotAvailable(String errorMsg);
    }

    /**
     * Only failure is reported here, and success has no method.
     */
    public interface ApplyPotCustsCallback {
        void onFailure(String str);
    }

    void loadMoreOfficialList(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> filterItemBaseModels, CustomerOrderListModel.OrderModel orderModel, OfficialListLoadCallback callback);

    void loadMorePotentialList(int sort, List<CustomerFilterGroupModel.FilterItemBaseModel> filterItemBaseModels, CustomerOrderListModel.OrderModel orderModel, PotentialListLoadCallback callback);

    void refreshFilter();

    void resetFilter();

    void reloadFilter(FilterLoadCallback callback);

    void reloadOrder(OrderLoadCallback callback);

    void clearSelection();
}
