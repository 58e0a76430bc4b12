package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Ok button: passes the whole backupList, each item carrying its isDefault flag, to the delegate.
 */
class CustomSelectListView$2 implements View.OnClickListener {
    CustomSelectListView selectListView;

    @Override
    public void onClick(View view) {
        if (selectListView.delegate != null) {
            selectListView.delegate.onClickOk(selectListView.backupList);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
