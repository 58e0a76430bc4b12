/*
 * Pairs a view that shows one AdThrowInModel with a presenter that reports whether ad placement is
 * enabled and which customer id it serves.
 */
package com.baidu.newbridge.scrumdomain.client.customer.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.client.customer.model.AdThrowInModel;

public interface CustomerDetailAdThrowInContract {
    interface View extends BaseView<Presenter> {
        void showAdThrowIn(AdThrowInModel adThrowInModels);
    }

    interface Presenter extends BasePresenter {

        boolean isAdThrowInEnabled();

        long getCustomerId();
    }
}
