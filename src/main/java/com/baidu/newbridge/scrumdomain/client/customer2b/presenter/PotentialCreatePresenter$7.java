package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.view.View;

/**
 * Scrolls the view to the field that failed validation.
 */
class PotentialCreatePresenter$7 implements CustomerFormPresenter.OnValidateFailListener {
    PotentialCreatePresenter presenter;

    @Override
    public void onFieldValidateFail(View view) {
        presenter.view.scrollToErrorView(view);
    }
}
