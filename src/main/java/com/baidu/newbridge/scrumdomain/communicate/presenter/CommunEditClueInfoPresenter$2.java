package com.baidu.newbridge.scrumdomain.communicate.presenter;

import android.view.View;

import com.baidu.newbridge.scrumdomain.client.customer2c.presenter.CustomerFormPresenter;

/**
 * Scrolls the view to the field that failed validation. The presenter must be assigned before this
 * runs.
 */
class CommunEditClueInfoPresenter$2 implements CustomerFormPresenter.OnValidateFailListener {

    CommunEditClueInfoPresenter presenter;

    @Override
    public void onValidateFail(View errorView) {
        presenter.view.scrollToErrorView(errorView);
    }
}
