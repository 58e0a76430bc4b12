/*
 * Stores the result of an opportunity load on a CustomerDetailPotentialPresenter. A non-null model
 * sets opportunityFlag, stores the model and shows it. A null model or a failure clears the flag
 * that isLabelEnabled reports.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerDetailSource;

class OpportunityLoadCallbackImpl implements CustomerDetailSource.OpportunityLoadCallback {
    /**
     * Must be assigned before any callback arrives, since both methods dereference it.
     */
    CustomerDetailPotentialPresenter presenter;

    @Override
    public void onDataFinish(CustomerDetailPotentialOpportunityModel opportunityModel) {
        presenter.potentialView.dismissDialog();
        if (opportunityModel == null) {
            // A null result clears only the flag; any earlier opportunityModel stays stored on the
            // presenter.
            presenter.opportunityFlag = false;
        } else {
            presenter.opportunityFlag = true;
            presenter.opportunityModel = opportunityModel;
            presenter.potentialView.showPotentialOpportunity(opportunityModel);
        }
    }

    @Override
    public void onDataNotAvailable(String msg) {
        presenter.potentialView.dismissDialog();
        presenter.opportunityFlag = false;
        presenter.potentialView.showAireCommend(null);
    }
}
