package com.baidu.newbridge.home;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Retry click: calls the retry listener when one is set; click tracking runs even without a
 * listener.
 */
class HomeLeadsPoolController$1 implements View.OnClickListener {
    final HomeLeadsPoolController controller;

    HomeLeadsPoolController$1(HomeLeadsPoolController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.retryListener != null) {
            this.controller.retryListener.onRetry();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
