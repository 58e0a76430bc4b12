/*
 * Scrolls the presenter's view to a form field that failed validation; presenter must be assigned
 * first.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import android.view.View;

/**
 * 描述：编辑潜客 - 校验失败滚动
 */
class PotentialEditValidateFailListener implements CustomerFormPresenter.OnValidateFailListener {
    PotentialEditPresenter presenter;

    @Override
    public void onFieldValidateFail(View view) {
        presenter.view.scrollToErrorView(view);
    }
}
