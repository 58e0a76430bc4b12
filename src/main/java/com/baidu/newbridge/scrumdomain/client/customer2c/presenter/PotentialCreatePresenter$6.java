package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.view.View;

/**
 * Validation-failure listener that scrolls the form to the field that failed.
 */
class PotentialCreatePresenter$6 implements CustomerFormPresenter.OnValidateFailListener {
    PotentialCreatePresenter presenter;

    PotentialCreatePresenter$6(PotentialCreatePresenter potentialEditFormPresenter) {
        this.presenter = potentialEditFormPresenter;
    }

    @Override
    public void onValidateFail(View view) {
        this.presenter.view.scrollToErrorView(view);
    }
}
