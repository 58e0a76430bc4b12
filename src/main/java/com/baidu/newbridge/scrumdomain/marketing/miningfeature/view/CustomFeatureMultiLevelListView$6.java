package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureMultiLevelItemListAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Second-column click in three-column mode. Row 0 is the "all" row, and any other row opens its
 * children in the third column.
 */
class CustomFeatureMultiLevelListView$6 implements AdapterView.OnItemClickListener {
    final CustomFeatureMultiLevelListView listView;

    CustomFeatureMultiLevelListView$6(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
        listView = customFeatureMultiLevelListView;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 点2当前节点长度大于1，点一属于选中状态，那么需要展开合并状态
         */
        if (listView.secondLevelAdapter.getNodeList().get(position).isDisplay() && position != 0) {
            listView.setThirdListViewGone(true);
            listView.secondLevelAdapter.getNodeList().get(position).setDisplay(false);
            listView.secondLevelAdapter.getNodeList().get(0).setDisplay(true);
        } else {
            /**
             * 如果2节点长度为1，点一所有操作修改子类状态
             * 子类存在nodes，修改孙子类状态
             */
            if (listView.secondLevelAdapter.getNodeList().size() <= 1) {
                listView.setThirdListViewGone(true);
                listView.secondLevelAdapter.getNodeList().get(0).setDisplay(true);
                listView.secondLevelAdapter.getNodeList().get(0).setDefault(!listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                /**
                 * 点一所有状态同样修改
                 */
                boolean defaultSelect = listView.secondLevelAdapter.getNodeList().get(0).isDefault();
                // When the first row of backupList is current, the toggle is pushed to every node
                // on all three levels. Null child lists are skipped at each level.
                if (listView.backupList.get(0).isDisplay()) {
                    /**
                     * 遍历所有一级菜单，修改所有（2，3）级节点状态
                     */
                    for (int i = 0; i < listView.backupList.size(); i++) {
                        /**
                         * 一级菜单存在二级节点
                         */
                        if (listView.backupList.get(i).getNodes() != null) {
                            for (int j = 0; j < listView.backupList.get(i).getNodes().size(); j++) {
                                /**
                                 * 二级菜单存在三级节点
                                 */
                                if (listView.backupList.get(i).getNodes().get(j).getNodes() != null) {
                                    for (int k = 0; k < listView.backupList.get(i).getNodes().get(j).getNodes().size(); k++) {
                                        listView.backupList.get(i).getNodes().get(j).getNodes().get(k).setDefault(defaultSelect);
                                    }
                                }
                                listView.backupList.get(i).getNodes().get(j).setDefault(defaultSelect);
                            }
                        }
                        listView.backupList.get(i).setDefault(defaultSelect);
                    }
                } else {
                    /**
                     * 点二所有状态修改一级菜单
                     */
                    for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                        if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()) {
                            listView.firstLevelAdapter.getNodeList().get(i).setDefault(defaultSelect);
                            break;
                        }
                    }
                    if (listView.secondLevelAdapter.getNodeList().get(0).isDefault()) {
                        boolean tag = true;
                        for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                            if (!listView.firstLevelAdapter.getNodeList().get(i).isDefault()) {
                                tag = false;
                                break;
                            }
                        }
                        if (tag) {
                            listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                            listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                        }
                    }else {
                        listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                        listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                    }
                }
            } else {
                /**
                 * listView3下同为true隐藏显示
                 */
                boolean tag = !listView.secondLevelAdapter.getNodeList().get(0).isDisplay();
                //同一个等级修改状态
                for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                    listView.secondLevelAdapter.getNodeList().get(i).setDisplay(false);
                }
                listView.secondLevelAdapter.getNodeList().get(position).setDisplay(true);
                // The first click on row 0 only makes it current. The selection toggles on the
                // next click, while row 0 stays current.
                if (position == 0) {
                    listView.setThirdListViewGone(true);
                    /**
                     * 2隐藏状态不任何操作
                     * 显示
                     *     点自己状态隐藏其他，显示当前状态
                     */
                    if (!tag){
                        /**
                         * 点自己
                         */
                        if (listView.secondLevelAdapter.getNodeList().get(0).isDefault()) {
                            // Child lists must be non-null here, unlike in the backupList walk
                            // above, which checks for null.
                            for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                                listView.secondLevelAdapter.getNodeList().get(i).setDefault(false);
                                if (listView.secondLevelAdapter.getNodeList().get(i).getNodes().size()>0){
                                    for (int j = 0; j < listView.secondLevelAdapter.getNodeList().get(i).getNodes().size(); j++) {
                                        listView.secondLevelAdapter.getNodeList().get(i).getNodes().get(j).setDefault(false);
                                    }
                                }
                            }
                            listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                            listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                            for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                                if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()){
                                    listView.firstLevelAdapter.getNodeList().get(i).setDefault(false);
                                    break;
                                }
                            }
                        }else {
                            // Setting "all" marks every row and grandchild, then the current
                            // first-column row. First-column row 0 follows only if rows 1..n are
                            // all set.
                            for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                                listView.secondLevelAdapter.getNodeList().get(i).setDefault(true);
                                if (listView.secondLevelAdapter.getNodeList().get(i).getNodes().size()>0){
                                    for (int j = 0; j < listView.secondLevelAdapter.getNodeList().get(i).getNodes().size(); j++) {
                                        listView.secondLevelAdapter.getNodeList().get(i).getNodes().get(j).setDefault(true);
                                    }
                                }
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
                            boolean tag2 = true;
                            for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                                if (!listView.firstLevelAdapter.getNodeList().get(i).isDefault()) {
                                    tag2 = false;
                                    break;
                                }
                            }

                            if (tag2) {
                                //所有项都选中
                                listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                                listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                            }
                        }
                    }
                } else {
                    listView.setThirdListViewGone(false);
                    //不同等级修改状态
                    listView.thirdLevelAdapter = new CustomFeatureMultiLevelItemListAdapter(listView.mContext, listView.secondLevelAdapter.getNodeList().get(position).getNodes(), 3, 3);
                    listView.thirdListView.setAdapter(listView.thirdLevelAdapter);
                    listView.thirdLevelAdapter.getNodeList().get(0).setDisplay(true);
                }
            }
        }
        listView.secondLevelAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
