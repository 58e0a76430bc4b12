/*
 * Click listener that clears the follow-up picture through the activity field's resetPicture,
 * which must be set first, then reports the click for tracking.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class ResetPictureClickListener implements View.OnClickListener {
    AddFollowUpActivity activity;
    @Override
    public void onClick(View v) {
        activity.resetPicture();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
