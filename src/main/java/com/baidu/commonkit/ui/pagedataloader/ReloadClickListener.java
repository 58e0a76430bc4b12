/*
 * Calls loadData on the requester field, which must be set before any click, then reports the
 * click to SensorsData tracking.
 */
package com.baidu.commonkit.ui.pagedataloader;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Reloads the requester's data when clicked.
 */
class ReloadClickListener implements View.OnClickListener {
    PageDataRequester requester;

    @Override
    public void onClick(View v) {
        requester.loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
