package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.view.View;

/**
 * When validation fails, the view scrolls to the view holding the error.
 */
class OfficialCreatePresenter$5 implements CustomerFormPresenter.OnValidateFailListener {
    OfficialCreatePresenter presenter;

    OfficialCreatePresenter$5(OfficialCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onValidateFail(View errorView) {
        this.presenter.view.scrollToErrorView(errorView);
    }
}
