package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Multi-select in which row 0 acts as "select all" for the rest of the list.
 */
class CustomSelectListView$4 implements AdapterView.OnItemClickListener {
    CustomSelectListView selectListView;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Tapping row 0 sets every row, itself included, to the opposite of row 0's current flag.
        if (i == 0) {
            if (selectListView.backupList.get(i).isDefault()) {
                int index = 0;
                while (index < selectListView.backupList.size()) {
                    selectListView.backupList.get(index).setDefault(false);
                    index = index + 1;
                }
            } else {
                int index = 0;
                while (index < selectListView.backupList.size()) {
                    selectListView.backupList.get(index).setDefault(true);
                    index = index + 1;
                }
            }
        } else if (selectListView.backupList.get(i).isDefault()) {
            selectListView.backupList.get(i).setDefault(false);
            if (selectListView.backupList.get(0).isDefault()) {
                selectListView.backupList.get(0).setDefault(false);
            }
        } else {
            // Checking a row rechecks row 0 only when rows 1 to size-1 are all default. Example:
            // with 4 rows and rows 1 and 2 checked, tapping row 3 checks row 0.
            selectListView.backupList.get(i).setDefault(true);
            boolean flag = true;
            int index = 1;
            while (true) {
                if (index >= selectListView.backupList.size()) {
                    if (flag) {
                        selectListView.backupList.get(0).setDefault(true);
                    }
                    break;
                }
                if (!selectListView.backupList.get(index).isDefault()) {
                    flag = false;
                }
                index = index + 1;
            }
        }
        selectListView.featureAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(adapterview, view, i);
    }
}
