/*
 * Pairs a presenter and a view for a customer's closed deals. The presenter closes deals by id and
 * exposes the customer id. The view shows the deal list, toasts, and a dialog with a tip that may
 * be made cancellable.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;

import java.util.List;

public interface CustomerCloseDealContract {

    interface Presenter extends BasePresenter {
        /**
         * Takes a list of ids, so several deals can be closed in one call.
         */
        void closeDeals(List<Long> pmIds);

        long getCustomerId();
    }

    interface View extends BaseView<Presenter> {
        void showDealList(List<CustomerDetailCloseDealModel> closeDealList);

        void showToast(String msg);

        void showDialog(String tip, boolean cancelable);

        void dismissDialog();

    }

}
