/*
 * Lists a customer's closed deals and deletes selected ones through the repository. loadCloseDeals
 * shows progress, then switches the view to its empty, content or error state depending on the
 * result. closeDeals sends the chosen ids for deletion, shows a fixed success toast and reloads
 * the list, so the view reflects the deletion. start() triggers the first load.
 */
package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.content.Context;

import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.contract.CustomerCloseDealContract;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailRepository;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;

import java.util.List;

public class CustomerDetailCloseDealPresenter implements CustomerCloseDealContract.Presenter {
    private CustomerDetailRepository repository;
    private CustomerCloseDealContract.View view;
    private long customerId;

    public CustomerDetailCloseDealPresenter(Context context, CustomerDetailRepository repository, CustomerCloseDealContract.View view, long customerId) {
        this.repository = repository;
        this.view = view;
        this.customerId = customerId;
    }

    @Override
    public void start() {
        loadCloseDeals();
    }

    public void loadCloseDeals() {
        // With no view attached, no request is made at all.
        if (view != null) {
            view.setViewVisible(BaseView.ViewVisibleType.ProgressView);
            repository.loadCloseDealData(customerId, new CustomerDetailSource.CloseDealDataLoadCallback() {
                @Override
                public void onDataFinish(List<CustomerDetailCloseDealModel> data) {
                    // Null and empty lists both lead to the empty state; for example, a response
                    // with zero deals shows EmptyView rather than an empty list.
                    if (data == null || data.size() <= 0) {
                        view.setViewVisible(BaseView.ViewVisibleType.EmptyView);
                    } else {
                        view.setViewVisible(BaseView.ViewVisibleType.DataContent);
                        view.showDealList(data);
                    }
                }

                @Override
                public void onDataNotAvailable(String error) {
                    view.setViewVisible(BaseView.ViewVisibleType.ErrorView);
                }
            });
        }
    }

    @Override
    public void closeDeals(List<Long> ids) {
        // The dialog is shown with a null message and is dismissed in both callbacks.
        view.showDialog(null, false);
        repository.deletePurchasePros(ids, new CustomerDetailSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish(String data) {
                view.dismissDialog();
                view.showToast("删除成功");
                // Reloading after a deletion reruns the full progress, empty or content cycle with
                // the same customerId.
                loadCloseDeals();
            }

            @Override
            public void onDataNotAvailable(String error) {
                // Failure only closes the dialog; the list is not reloaded and no message is
                // shown.
                view.dismissDialog();
            }
        });
    }

    @Override
    public long getCustomerId() {
        return customerId;
    }

}
