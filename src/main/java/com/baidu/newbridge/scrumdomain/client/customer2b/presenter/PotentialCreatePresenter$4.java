package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerMainSource;

/**
 * Only forwards the result to the placeholder; it does not signal any claim success.
 */
class PotentialCreatePresenter$4 implements CustomerMainSource.ApplyPotCustsCallback {
    PotentialCreatePresenter presenter;

    @Override
    public void onApplyResult(String customer) {
        presenter.view.setPlaceholder(customer);
    }
}
