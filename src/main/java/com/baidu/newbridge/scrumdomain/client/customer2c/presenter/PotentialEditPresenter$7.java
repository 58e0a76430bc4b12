package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import android.view.View;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class PotentialEditPresenter$7
    implements View.OnClickListener
{
    PotentialEditPresenter  val$presenter;
    ReferLayoutProvider  val$referLayoutProvider;


    @Override
    public void onClick(View v)
    {
        // The refer layout's current text is passed as the selected id so the picker can mark it.
        String referLayoutId = val$referLayoutProvider.getContentView().getText().toString();
        val$presenter.view.showCategoryPicker("groupId", "选择分组", referLayoutId,
        val$presenter.groupCategories);
        // The analytics click hook runs after the picker is opened.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
