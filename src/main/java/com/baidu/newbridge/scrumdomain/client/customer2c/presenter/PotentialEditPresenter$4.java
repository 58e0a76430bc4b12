package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.view.View;

class PotentialEditPresenter$4
    implements CustomerFormPresenter.OnValidateFailListener
{
    PotentialEditPresenter  val$presenter;


    @Override
    public void onValidateFail(View editText)
    {
        // Scrolls the view to the field that failed validation.
        val$presenter.view.scrollToErrorView(editText);
    }
}
