/*
 * Pairs an empty presenter with a view for choosing a new owner. The view shows loading, the list
 * of BelongerModel candidates, toasts, and a dialog that may be made cancellable.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.BelongerModel;

import java.util.List;

public interface SelectChangeBelongerContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void showLoading();

        void showBelongerList(List<BelongerModel> list);

        void showToast(String msg);

        void showDialog(boolean cancelable);

        void dismissDialog();
    }
}
