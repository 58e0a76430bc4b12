package com.baidu.newbridge.scrumdomain.client.customer.presenter;

import android.view.View;

import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;

/**
 * When form validation fails, the form scrolls to the first field that failed.
 */
class OfficialEditEducationPresenter$3 implements CustomerFormPresenter.OnValidateFailListener {
    OfficialEditEducationPresenter val$presenter;

    @Override
    public void onValidateFail(View errorView) {
        val$presenter.view.scrollToErrorView(errorView);
    }
}
