package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.view.View;

/**
 * When validation fails, the form scrolls to the view that failed.
 */
class OfficialCreatePresenter$5 implements CustomerFormPresenter.OnValidateFailListener {
    OfficialCreatePresenter presenter;

    @Override
    public void onFieldValidateFail(View errorView) {
        presenter.view.scrollToErrorView(errorView);
    }
}
