package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Single-select row handler. The tapped row flips and all others are cleared, so at most one item
 * stays default. Tapping the selected row leaves none selected.
 */
class CustomSelectListView$3 implements AdapterView.OnItemClickListener {
    CustomSelectListView selectListView;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        int index = 0;
        while (index < selectListView.backupList.size()) {
            if (index == i) {
                selectListView.backupList.get(i).setDefault(!selectListView.backupList.get(i).isDefault());
        } else {
            selectListView.backupList.get(index).setDefault(false);
        }

        index = index + 1;
        }

        selectListView.featureAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(adapterview, view, i);
    }
}
