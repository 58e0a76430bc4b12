/*
 * Forwards a field's validation failure to the presenter's view, which scrolls to the failing
 * field.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.view.View;

class ScrollToErrorFieldListener implements CustomerFormPresenter.OnValidateFailListener {
    OfficialEditPresenter presenter;

    @Override
    public void onFieldValidateFail(View view) {
        presenter.view.scrollToErrorView(view);
    }
}
