package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * OK button listener. It hands the delegate backupList as held, so the selection travels in the
 * nodes' isDefault flags.
 */
class CustomFeatureMultiLevelListView$2 implements View.OnClickListener {
    final CustomFeatureMultiLevelListView listView;

    CustomFeatureMultiLevelListView$2(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
        listView = customFeatureMultiLevelListView;
    }

    public void onClick(View v) {
        if (listView.delegate != null) {
            listView.delegate.onClickOk(listView.backupList);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
