/*
 * Dialog button listener that forwards a click to the tip handler's onYesClick when tipListener is
 * set, then always reports the click to Sensors Data auto-tracking.
 */
package com.baidu.newbridge.bnjs;

import android.content.DialogInterface;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @description 确认监听
 */
class TipYesClickListener implements DialogInterface.OnClickListener {
    CustomerBaseFragment.TipHandleListener tipListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (tipListener != null) {
            tipListener.onYesClick();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
