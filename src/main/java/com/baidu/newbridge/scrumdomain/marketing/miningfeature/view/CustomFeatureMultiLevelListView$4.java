package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Second-column click in two-column mode. At every level, index 0 is the "all" row: it is set only
 * when every row from index 1 on is set, and cleared as soon as any row is cleared.
 */
class CustomFeatureMultiLevelListView$4 implements AdapterView.OnItemClickListener {
    final CustomFeatureMultiLevelListView listView;

    CustomFeatureMultiLevelListView$4(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
        listView = customFeatureMultiLevelListView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 同一个节点状态改变
         * 添加移出节点heads
         */
        for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
            listView.secondLevelAdapter.getNodeList().get(i).setDisplay(false);
        }
        listView.secondLevelAdapter.getNodeList().get(position).setDisplay(true);
        /**
         * 只有一个节点时
         * nodes:自己第三列子节点
         */
        if (listView.firstLevelAdapter.getNodeList().get(0).isDisplay() &&listView.secondLevelAdapter.getNodeList().size()<=1){
            listView.secondLevelAdapter.getNodeList().get(0).setDefault(!listView.secondLevelAdapter.getNodeList().get(0).isDefault());
            /**
             * 所有节点状态改变
             */
            listView.firstLevelAdapter.getNodeList().get(0).setDefault(listView.secondLevelAdapter.getNodeList().get(0).isDefault());
            for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++){
                for (int j = 0; j < listView.firstLevelAdapter.getNodeList().get(i).getNodes().size(); j++) {
                    listView.firstLevelAdapter.getNodeList().get(i).getNodes().get(j).setDefault(listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                }
                listView.firstLevelAdapter.getNodeList().get(i).setDefault(listView.secondLevelAdapter.getNodeList().get(0).isDefault());
            }
        }else{
            if (position == 0){
                if (listView.secondLevelAdapter.getNodeList().get(position).isDefault()){
                    // Clearing "all" clears the whole column, plus first-column row 0, its first
                    // child and the current first-column row.
                    for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                        listView.secondLevelAdapter.getNodeList().get(i).setDefault(false);
                    }
                    /**
                     * 改变父级状态
                     * 点一所有状态
                     */
                    listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                    listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                    for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()){
                            listView.firstLevelAdapter.getNodeList().get(i).setDefault(false);
                            break;
                        }
                    }
                }else {
                    // Setting "all" marks the whole column and the current first-column row.
                    // First-column row 0 follows only if rows 1..n are all set.
                    for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                        listView.secondLevelAdapter.getNodeList().get(i).setDefault(true);
                    }
                    for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()){
                            listView.firstLevelAdapter.getNodeList().get(i).setDefault(true);
                            break;
                        }

                    }
                    /**
                     * 改变父级状态
                     */
                    boolean tag = true;
                    for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (!listView.firstLevelAdapter.getNodeList().get(i).isDefault()) {
                            tag = false;
                            break;
                        }
                    }

                    if (tag) {
                        //所有项都选中
                        listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                        listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                    }
                }

            }else {
                // Clearing any single row also clears this column's "all" row and every "all"
                // marker above it.
                if (listView.secondLevelAdapter.getNodeList().get(position).isDefault()) {
                    listView.secondLevelAdapter.getNodeList().get(position).setDefault(false);
                    if (listView.secondLevelAdapter.getNodeList().get(0).isDefault()){
                        listView.secondLevelAdapter.getNodeList().get(0).setDefault(false);
                    }
                    /**
                     * 改变父级状态
                     * 移除当前菜一当前状态
                     */
                    listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                    listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                    for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()){
                            listView.firstLevelAdapter.getNodeList().get(i).setDefault(false);
                            break;
                        }
                    }
                }else {
                    listView.secondLevelAdapter.getNodeList().get(position).setDefault(true);
                    /**
                     * 改变父级状态
                     */
                    boolean tag = true;
                    // Example: rows [all, A, B] with A set. Clicking B sets B, the scan from index
                    // 1 finds A and B set, so "all" is set too. A one-row list passes the scan
                    // without checking anything.
                    for (int i = 1; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                        if (!listView.secondLevelAdapter.getNodeList().get(i).isDefault()) {
                            tag = false;
                            break;
                        }
                    }

                    if (tag) {
                        listView.secondLevelAdapter.getNodeList().get(0).setDefault(true);
                        for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                            if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()){
                                listView.firstLevelAdapter.getNodeList().get(i).setDefault(true);
                                break;
                            }
                        }
                    }
                    // Not gated on tag, because the first-column rows may already all be set.
                    boolean tag2 = true;
                    for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (!listView.firstLevelAdapter.getNodeList().get(i).isDefault()) {
                            tag2 = false;
                            break;
                        }
                    }
                    if (tag2) {
                        listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                        listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                    }
                }
            }
        }

        listView.secondLevelAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
