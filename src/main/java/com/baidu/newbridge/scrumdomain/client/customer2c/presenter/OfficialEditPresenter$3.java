package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.view.View;

/**
 * When validation fails, the form scrolls to the view of the failing field.
 */
class OfficialEditPresenter$3 implements CustomerFormPresenter.OnValidateFailListener {

    OfficialEditPresenter presenter;

    @Override
    public void onValidateFail(View view) {
        presenter.view.scrollToErrorView(view);
    }
}
