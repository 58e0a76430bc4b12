package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Cancel button listener. The delegate is optional, and the click is tracked whether or not one is
 * set.
 */
class CustomFeatureMultiLevelListView$1 implements View.OnClickListener {
    final CustomFeatureMultiLevelListView listView;

    CustomFeatureMultiLevelListView$1(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
        listView = customFeatureMultiLevelListView;
    }

    public void onClick(View v) {
        if (listView.delegate != null) {
            listView.delegate.onClickCancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
