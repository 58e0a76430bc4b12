/*
 * Receives the prospect's opportunity data for the presenter, closes the loading dialog and
 * records in hasOpportunity whether a model came back; isClaimable reports that flag, and a
 * non-null model is kept and shown.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPotentialOpportunityModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerDetailSource;

class CustomerDetailPotentialPresenterOpportunityCallback implements CustomerDetailSource.OpportunityLoadCallback {
    /**
     * Must be assigned before any callback arrives, because the callbacks write its
     * package-private fields directly.
     */
    CustomerDetailPotentialPresenter presenter;

    @Override
    public void onDataLoaded(CustomerDetailPotentialOpportunityModel potentialOpportunityModel) {
        presenter.view.dismissDialog();
        if (potentialOpportunityModel != null) {
            presenter.hasOpportunity = true;
            presenter.opportunityModel = potentialOpportunityModel;
            presenter.view.showOpportunity(potentialOpportunityModel);
        } else {
            presenter.hasOpportunity = false;
        }
    }

    @Override
    public void onDataNotAvailable(String msg) {
        // A failure clears the flag and asks the view to show no AI recommendation, but leaves
        // opportunityModel unchanged.
        presenter.view.dismissDialog();
        presenter.hasOpportunity = false;
        presenter.view.showAireCommend(null);
    }
}
