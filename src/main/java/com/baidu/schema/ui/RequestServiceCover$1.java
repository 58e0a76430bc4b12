package com.baidu.schema.ui;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Click listener bound to one cover. It dismisses the cover before reporting the click to the
 * analytics helper.
 */
class RequestServiceCover$1 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        cover.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    RequestServiceCover cover;

    RequestServiceCover$1(RequestServiceCover requestservicecover) {
        cover = requestservicecover;
    }
}
