package com.baidu.topsaler.customui.twolevelfilter;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 菜单点击
 */
class TabMenuOpenListener implements View.OnClickListener {


    TabMenu tabMenu;
    TextView titleView;

    @Override
    public void onClick(View v) {
        // Passes titleView, because selectTab matches it by identity against tabContainer
        // children.
        tabMenu.selectTab(titleView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
