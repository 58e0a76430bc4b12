package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Third-column click. The same rule holds at each level: row 0 is set only while rows 1..n are all
 * set, and each change is carried up to the current row of the column on its left.
 */
class CustomFeatureMultiLevelListView$7 implements AdapterView.OnItemClickListener {
    final CustomFeatureMultiLevelListView listView;

    CustomFeatureMultiLevelListView$7(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
        listView = customFeatureMultiLevelListView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //修改状态
        for (int i = 0; i < listView.thirdLevelAdapter.getNodeList().size(); i++) {
            listView.thirdLevelAdapter.getNodeList().get(i).setDisplay(false);
        }
        listView.thirdLevelAdapter.getNodeList().get(position).setDisplay(true);
        /**
         * 点自己所有状态更变
         */
        if (position == 0) {
            if (listView.thirdLevelAdapter.getNodeList().get(position).isDefault()) {
                for (int i = 0; i < listView.thirdLevelAdapter.getNodeList().size(); i++) {
                    listView.thirdLevelAdapter.getNodeList().get(i).setDefault(false);
                }
                listView.secondLevelAdapter.getNodeList().get(0).setDefault(false);
                for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                    if (listView.secondLevelAdapter.getNodeList().get(i).isDisplay()) {
                        listView.secondLevelAdapter.getNodeList().get(i).setDefault(false);
                        break;
                    }
                }
                listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                    if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()) {
                        listView.firstLevelAdapter.getNodeList().get(i).setDefault(false);
                        break;
                    }
                }

            } else {
                for (int i = 0; i < listView.thirdLevelAdapter.getNodeList().size(); i++) {
                    listView.thirdLevelAdapter.getNodeList().get(i).setDefault(true);
                }
                // The current second-column row is set before the scan below, so that it counts as
                // set.
                for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                    if (listView.secondLevelAdapter.getNodeList().get(i).isDisplay()) {
                        listView.secondLevelAdapter.getNodeList().get(i).setDefault(true);
                        break;
                    }
                }
                /**
                 * 改变父级状态
                 */
                boolean tag = true;
                for (int i = 1; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                    if (!listView.secondLevelAdapter.getNodeList().get(i).isDefault()) {
                        tag = false;
                        break;
                    }
                }

                if (tag) {
                    listView.secondLevelAdapter.getNodeList().get(0).setDefault(true);
                    for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()) {
                            listView.firstLevelAdapter.getNodeList().get(i).setDefault(true);
                            break;
                        }
                    }
                }
                boolean tag2 = true;
                for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                    if (!listView.firstLevelAdapter.getNodeList().get(i).isDefault()) {
                        tag2 = false;
                        break;
                    }
                }
                // First-column row 0 needs both checks, because the current first-column row is
                // set only when tag holds.
                if (tag2 && tag) {
                    listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                    listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                }
            }
        } else {
            if (listView.thirdLevelAdapter.getNodeList().get(position).isDefault()) {
                /**
                 * 点一更变二级项状态
                 */
                listView.thirdLevelAdapter.getNodeList().get(position).setDefault(false);
                if (listView.thirdLevelAdapter.getNodeList().get(0).isDefault()) {
                    listView.thirdLevelAdapter.getNodeList().get(0).setDefault(false);
                }
                listView.secondLevelAdapter.getNodeList().get(0).setDefault(false);
                for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                    if (listView.secondLevelAdapter.getNodeList().get(i).isDisplay()) {
                        listView.secondLevelAdapter.getNodeList().get(i).setDefault(false);
                        break;
                    }
                }
                listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                    if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()) {
                        listView.firstLevelAdapter.getNodeList().get(i).setDefault(false);
                        break;
                    }

                }
            } else {
                listView.thirdLevelAdapter.getNodeList().get(position).setDefault(true);
                /**
                 * 改变二级项状态
                 */
                boolean tag = true;
                // Example: third column [all, X, Y] with X set. Clicking Y sets Y, the scan finds
                // X and Y set, so "all" and the current second-column row are set.
                for (int i = 1; i < listView.thirdLevelAdapter.getNodeList().size(); i++) {
                    if (!listView.thirdLevelAdapter.getNodeList().get(i).isDefault()) {
                        tag = false;
                        break;
                    }
                }

                if (tag) {
                    listView.thirdLevelAdapter.getNodeList().get(0).setDefault(true);
                    for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                        if (listView.secondLevelAdapter.getNodeList().get(i).isDisplay()) {
                            listView.secondLevelAdapter.getNodeList().get(i).setDefault(true);
                            break;
                        }
                    }
                }
                // This runs regardless of tag. The first column changes only if this check passes
                // as well.
                boolean tag2 = true;
                for (int i = 1; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                    if (!listView.secondLevelAdapter.getNodeList().get(i).isDefault()) {
                        tag2 = false;
                        break;
                    }
                }
                if (tag2) {
                    listView.secondLevelAdapter.getNodeList().get(0).setDefault(true);
                    for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()) {
                            listView.firstLevelAdapter.getNodeList().get(i).setDefault(true);
                            break;
                        }
                    }
                }
                boolean tag3 = true;
                for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                    if (!listView.firstLevelAdapter.getNodeList().get(i).isDefault()) {
                        tag3 = false;
                        break;
                    }
                }
                if (tag3 && tag2) {
                    listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                    listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                }
            }
        }
        listView.thirdLevelAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
