/*
 * Handles the result of ignoring an opportunity on behalf of a CustomerDetailPotentialPresenter:
 * it closes the dialog, then either reports success and tells the view the form has loaded, or
 * shows a failure message.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;

class IgnoreOpportunityCallbackImpl implements CustomerDetailSource.IgnoreOpportunityCallback {
    /**
     * Must be assigned before any callback arrives, since both methods dereference it.
     */
    CustomerDetailPotentialPresenter presenter;

    @Override
    public void onDataFinish(boolean success) {
        presenter.potentialView.dismissDialog();
        if (success) {
            presenter.potentialView.showToast("忽略成功");
            presenter.potentialView.onFormLoaded();
        } else {
            presenter.potentialView.showToast("忽略机会失败");
        }
    }

    @Override
    public void onDataNotAvailable(String msg) {
        presenter.potentialView.dismissDialog();
        // The server's failure message is shown as is.
        presenter.potentialView.showToast(msg);
    }

}
