package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureMultiLevelItemListAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * First-column click for the two-column layout (adapter built with 2, 2). $5 is the three-column
 * counterpart.
 */
class CustomFeatureMultiLevelListView$3 implements AdapterView.OnItemClickListener {
    final CustomFeatureMultiLevelListView listView;

    CustomFeatureMultiLevelListView$3(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
        listView = customFeatureMultiLevelListView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //同一个等级修改状态
        for (int i = 0; i < listView.firstLevelAdapter.getNodeList().get(position).getNodes().size(); i++) {
            listView.firstLevelAdapter.getNodeList().get(position).getNodes().get(i).setDisplay(false);
        }
        listView.firstLevelAdapter.getNodeList().get(position).getNodes().get(0).setDisplay(true);
        //不同等级修改状态
        listView.secondLevelAdapter = new CustomFeatureMultiLevelItemListAdapter(listView.mContext, listView.firstLevelAdapter.getNodeList().get(position).getNodes(), 2, 2);
        listView.secondListView.setAdapter(listView.secondLevelAdapter);
        for (int j = 0; j < listView.firstLevelAdapter.getNodeList().size(); j++) {
            listView.firstLevelAdapter.getNodeList().get(j).setDisplay(false);
        }
        listView.firstLevelAdapter.getNodeList().get(position).setDisplay(true);
        listView.secondLevelAdapter.notifyDataSetChanged();
        listView.firstLevelAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
