/*
 * Three-way filter bar inside MainTabActivity that looks up its views by id when constructed, so
 * the activity's content view must already contain them. Each click marks exactly one option
 * selected and stores its index in selectedPos (0, 1 or 2 in view order). It then switches the
 * activity to tab 1 and reports the click to Sensors analytics.
 */
package com.baidu.newbridge.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CommunicationTypeVisitorChoose {

    /**
     * Starts at 0 to match the initial selection set in the constructor; the click handlers keep
     * it in step with the selected view.
     */
    public int selectedPos = 0;

    public LinearLayout main;

    public TextView allCommu;

    public TextView manualReceipt;

    public TextView robotReceipt;

    public MainTabActivity mainActivity;

    public CommunicationTypeVisitorChoose(MainTabActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.main = this.mainActivity.findViewById(R.id.linear_type);
        this.allCommu = this.mainActivity.findViewById(R.id.all_commu);
        this.manualReceipt = this.mainActivity.findViewById(R.id.manual_receipt);
        this.robotReceipt = this.mainActivity.findViewById(R.id.robot_receipt);

        allCommu.setSelected(true);
        manualReceipt.setSelected(false);
        robotReceipt.setSelected(false);

        allCommu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allCommu.setSelected(true);
                manualReceipt.setSelected(false);
                robotReceipt.setSelected(false);
                selectedPos = 0;
                // Every option switches to the same tab; only selectedPos and the selection
                // highlight differ between them.
                CommunicationTypeVisitorChoose.this.mainActivity.switchTab(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        manualReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allCommu.setSelected(false);
                manualReceipt.setSelected(true);
                robotReceipt.setSelected(false);
                selectedPos = 1;
                CommunicationTypeVisitorChoose.this.mainActivity.switchTab(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        robotReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allCommu.setSelected(false);
                manualReceipt.setSelected(false);
                robotReceipt.setSelected(true);
                selectedPos = 2;
                CommunicationTypeVisitorChoose.this.mainActivity.switchTab(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Takes a View visibility constant and applies it to the whole container, hiding or showing
     * all three options together.
     */
    public void setVisibility(int id) {
        this.main.setVisibility(id);
    }

}
