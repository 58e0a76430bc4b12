/*
 * Forwards a cancel-button click to the delegate held by tagView, if one is set, and records the
 * click. tagView must be assigned before the first click.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class CustomerEditTagCancelClickListener implements View.OnClickListener {
    CustomerEditTagView tagView;

    @Override
    public void onClick(View view) {
        if (tagView.delegate != null) {
            tagView.delegate.onCancelClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
