/*
 * Handles an ignore-opportunity result by closing the loading dialog, then showing a success toast
 * and clearing the form on true, a failure toast on false, or the source's message on error.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailSource;

class CustomerDetailPotentialPresenterIgnoreCallback implements CustomerDetailSource.IgnoreOpportunityCallback {
    CustomerDetailPotentialPresenter presenter;

    @Override
    public void onDataFinish(boolean message) {
        presenter.view.dismissDialog();
        if (message) {
            presenter.view.showToast("忽略成功");
            presenter.view.clearForm();
        } else {
            presenter.view.showToast("忽略机会失败");
        }
    }

    @Override
    public void onDataNotAvailable(String msg) {
        presenter.view.dismissDialog();
        presenter.view.showToast(msg);
    }
}
