/*
 * Drives a two-option online/offline toggle placed in MainTabActivity's view tree. The constructor
 * looks up the container and both labels by id, so it must run after the activity has set its
 * content view. Tapping either label selects it, deselects the other, records the choice in
 * isOnline and asks the activity to switch to tab 1. Online starts selected and isOnline starts
 * true, so the two stay in step from the start.
 */
package com.baidu.newbridge.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.speech.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class OnlineOrOfflineVisterChoose {

    /**
     * Mirrors which label is selected.
     */
    public boolean isOnline = true;

    public MainTabActivity tabActivity;
    public LinearLayout main;
    public TextView onlinetv;
    public TextView offlinetv;


    public OnlineOrOfflineVisterChoose(MainTabActivity tabActivity){
        this.tabActivity = tabActivity;

        main = (LinearLayout)this.tabActivity.findViewById(R.id.online_offline_choose_tv);
        onlinetv = (TextView)this.tabActivity.findViewById(R.id.online);
        offlinetv = (TextView)this.tabActivity.findViewById(R.id.offline);

        onlinetv.setSelected(true);
        offlinetv.setSelected(false);

        onlinetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlinetv.setSelected(true);
                offlinetv.setSelected(false);
                isOnline = true;

                // Both options switch to the same tab index; only isOnline tells them apart.
                OnlineOrOfflineVisterChoose.this.tabActivity.switchTab(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        offlinetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlinetv.setSelected(false);
                offlinetv.setSelected(true);
                isOnline = false;

                OnlineOrOfflineVisterChoose.this.tabActivity.switchTab(1);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Shows or hides the whole toggle container.
     */
    public void setVisibility(int visibility){
        main.setVisibility(visibility);
    }

}
