package com.baidu.newbridge.bnjs;

import android.content.DialogInterface;

import com.baidu.newbridge.scrumdomain.client.customer.view.CustomerBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Dialog button that forwards to tipListener.onYesClick. The click is tracked even when no
 * listener is set.
 */
class RootBNJSCustFragment$10 implements DialogInterface.OnClickListener {
    CustomerBaseFragment.TipHandleListener tipListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (tipListener != null) {
            tipListener.onYesClick();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
