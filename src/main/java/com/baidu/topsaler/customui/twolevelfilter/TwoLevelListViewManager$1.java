package com.baidu.topsaler.customui.twolevelfilter;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 父列表的点击监听
 */
class ParentItemClickListener implements AdapterView.OnItemClickListener {

    TwoLevelListViewManager manager;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        manager.parentId = manager.parentList.get(i).getId();
        CaseFilterNewBean.FeaturesBean item = manager.parentList.get(i);
        if (item != null) {
            manager.parentAdapter.setSelectedPosition(i);
            manager.parentAdapter.notifyDataSetInvalidated();
            manager.childList = item.getChildren();
            manager.selectedParentPosition = i;
            // Must follow the childList and selectedParentPosition updates, because setupChildList
            // and its click handler read both.
            manager.setupChildList(i);
            // A parent with an empty, non-null children list is itself the selection. childId
            // takes the parent id and the listener gets the parent text.
            if (item.children != null && item.children.size() <= 0) {
                manager.childId = manager.parentId;
                manager.onChildClickListener.onChildClick(manager.parentId, manager.childId, item.getText());
            }
        }
        SensorsDataAutoTrackHelper.trackListView(adapterView,view,i);
    }
}
