package com.baidu.topsaler.customui.twolevelfilter;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 关闭蒙版
 */
class TabMenuCloseListener implements View.OnClickListener {

    TabMenu tabMenu;
    @Override
    public void onClick(View v) {
        // Tapping the mask closes whichever menu is open.
        tabMenu.closeMenu();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
