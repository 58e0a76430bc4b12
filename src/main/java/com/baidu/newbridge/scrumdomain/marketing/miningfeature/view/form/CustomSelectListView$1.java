package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Cancel button: tells the delegate, if one is set, and then records the click for analytics.
 */
class CustomSelectListView$1 implements View.OnClickListener {
    CustomSelectListView selectListView;

    @Override
    public void onClick(View view) {
        if (selectListView.delegate != null) {
            selectListView.delegate.onClickCancel();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
