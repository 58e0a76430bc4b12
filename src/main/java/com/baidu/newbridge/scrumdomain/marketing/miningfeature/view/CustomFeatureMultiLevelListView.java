/*
 * Hosts two or three list columns for checking entries in a tree of MiningMultiLevelNodeModel
 * nodes, and reports the result through a Delegate when confirm or cancel is clicked. Each column
 * has an adapter over one level. On each node, the display flag marks the highlighted or expanded
 * entry and the default flag marks whether it is checked. Entry 0 of each list acts as an
 * aggregate: it is set when entries 1..n are all checked and cleared when any of them is
 * unchecked. The item listeners are static nested classes that hold the view, read or replace its
 * adapter fields at click time, and push each change upward through the displayed entry of each
 * higher column. Every click is then reported to the analytics helper.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureMultiLevelItemListAdapter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.MiningMultiLevelNodeModel;

import java.util.List;
import android.view.View;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import android.widget.AdapterView;

public class CustomFeatureMultiLevelListView extends LinearLayout {
    Context mContext;
    /**
     * Third column. It is hidden and shown only through setThirdListViewGone, which also changes
     * the second column's layout weight.
     */
    ListView thirdListView;
    ListView secondListView;
    /**
     * Adapter over the top-level nodes. In its list, entry 0 is the aggregate, and that entry's
     * first child is always written together with it by every listener that changes entry 0.
     */
    CustomFeatureMultiLevelItemListAdapter firstLevelAdapter;
    /**
     * Replaced with a new adapter on each first-column click, so the listeners read this field at
     * click time instead of keeping their own reference.
     */
    CustomFeatureMultiLevelItemListAdapter secondLevelAdapter;
    /**
     * Assigned by ThreeColumnSecondLevelItemClickListener when it expands a non-zero second-column
     * entry. ThirdLevelItemClickListener reads it without a null check.
     */
    CustomFeatureMultiLevelItemListAdapter thirdLevelAdapter;
    /**
     * Tree handed to Delegate.onClickOk as the result. ThreeColumnSecondLevelItemClickListener
     * also walks it three levels deep to set every default flag at once.
     */
    List<MiningMultiLevelNodeModel> backupList;

    /**
     * Both constructors only record the context. The list views, first-level adapter and
     * backupList are dereferenced by the listeners without null checks, so they must be assigned
     * before any listener fires.
     */
    public CustomFeatureMultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomFeatureMultiLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Callback for the confirm and cancel buttons. onClickOk receives backupList with whatever
     * default flags the item listeners have set by then.
     */
    public interface Delegate {
        void onClickOk(List<MiningMultiLevelNodeModel> list);

        void onClickCancel();
    }

    /**
     * Optional. Both button listeners skip the callback when this is null, but they still report
     * the click to analytics.
     */
    Delegate delegate;

    /**
     * Hides or shows the third column and changes the second column's weight on its existing
     * LayoutParams object in place, so the two columns change together. The cast requires the
     * second column to sit in a LinearLayout.
     */
    final void setThirdListViewGone(boolean gone) {
        if (gone) {
            thirdListView.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondListView.getLayoutParams();
            // The second column gets the larger weight while the third column is gone.
            params.weight = 294;
        } else {
            thirdListView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondListView.getLayoutParams();
            // The smaller weight leaves room for the visible third column.
            params.weight = 140;
        }
    }

    /**
     * Reads the view's delegate at click time, so a delegate assigned after this listener was
     * created is still called.
     */
    static class CancelClickListener implements View.OnClickListener {
        final CustomFeatureMultiLevelListView listView;

        CancelClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        public void onClick(View v) {
            if (listView.delegate != null) {
                listView.delegate.onClickCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    static class OkClickListener implements View.OnClickListener {
        final CustomFeatureMultiLevelListView listView;

        OkClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        public void onClick(View v) {
            if (listView.delegate != null) {
                // Passes the backupList field itself, without copying it, so the receiver sees
                // every default flag the item listeners have set.
                listView.delegate.onClickOk(listView.backupList);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * First-column click for the two-column layout (adapter built with 2, 2).
     * ThreeColumnFirstLevelItemClickListener is the three-column counterpart.
     */
    static class TwoColumnFirstLevelItemClickListener implements AdapterView.OnItemClickListener {
        final CustomFeatureMultiLevelListView listView;

        TwoColumnFirstLevelItemClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        /**
         * The clicked node must have at least one child, because child 0 is highlighted without a
         * size check. The method highlights only that first child, builds a fresh (2, 2)
         * second-column adapter over the clicked node's children, and then makes the clicked node
         * the single displayed first-level entry.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //同一个等级修改状态
            for (int i = 0; i < listView.firstLevelAdapter.getNodeList().get(position).getNodes().size(); i++) {
                listView.firstLevelAdapter.getNodeList().get(position).getNodes().get(i).setDisplay(false);
            }
            listView.firstLevelAdapter.getNodeList().get(position).getNodes().get(0).setDisplay(true);
            //不同等级修改状态
            listView.secondLevelAdapter = new CustomFeatureMultiLevelItemListAdapter(listView.mContext, listView.firstLevelAdapter.getNodeList().get(position).getNodes(), 2, 2);
            // Setting a new adapter drops the previous second column entirely. The old adapter's
            // flags stay on the nodes it was built from.
            listView.secondListView.setAdapter(listView.secondLevelAdapter);
            // After this loop exactly one first-level entry has display set. The second-column
            // listener finds its parent by scanning for the first displayed first-level entry, so
            // this rule is what lets it update the right parent.
            for (int j = 0; j < listView.firstLevelAdapter.getNodeList().size(); j++) {
                listView.firstLevelAdapter.getNodeList().get(j).setDisplay(false);
            }
            listView.firstLevelAdapter.getNodeList().get(position).setDisplay(true);
            // Both adapters are notified: the second for the child highlight and the first for the
            // moved parent highlight.
            listView.secondLevelAdapter.notifyDataSetChanged();
            listView.firstLevelAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }

    static class TwoColumnSecondLevelItemClickListener implements AdapterView.OnItemClickListener {
        final CustomFeatureMultiLevelListView listView;

        TwoColumnSecondLevelItemClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        /**
         * Toggles the default flag of a second-column entry and pushes the change upward. Clicking
         * entry 0 checks or clears the whole column. Clicking another entry clears entry 0 when it
         * unchecks, and sets entry 0 when entries 1..n all end up checked. The displayed
         * first-level entry follows its column, and first-level entry 0 with its first child
         * follows first-level entries 1..n.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /**
             * 同一个节点状态改变
             * 添加移出节点heads
             */
            for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                listView.secondLevelAdapter.getNodeList().get(i).setDisplay(false);
            }
            // The highlight moves to the clicked entry first, whichever branch follows.
            listView.secondLevelAdapter.getNodeList().get(position).setDisplay(true);
            /**
             * 只有一个节点时
             * nodes:自己第三列子节点
             */
            if (listView.firstLevelAdapter.getNodeList().get(0).isDisplay() &&listView.secondLevelAdapter.getNodeList().size()<=1){
                // This branch runs when first-level entry 0 is the displayed parent and its column
                // holds one entry; a click implies the size is exactly 1. That entry then acts as
                // a global switch. Example: if it was unchecked, it becomes checked, and so do
                // first-level entry 0 and every first-level entry from 1 on, each with all of its
                // children.
                listView.secondLevelAdapter.getNodeList().get(0).setDefault(!listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                /**
                 * 所有节点状态改变
                 */
                listView.firstLevelAdapter.getNodeList().get(0).setDefault(listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                // Starts at 1 because entry 0 was set just above. Only entry 0's own flag is set
                // there; its children are left alone.
                for (int i = 1; i < listView.firstLevelAdapter.getNodeList().size(); i++){
                    for (int j = 0; j < listView.firstLevelAdapter.getNodeList().get(i).getNodes().size(); j++) {
                        listView.firstLevelAdapter.getNodeList().get(i).getNodes().get(j).setDefault(listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                    }
                    listView.firstLevelAdapter.getNodeList().get(i).setDefault(listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                }
            }else{
                // Entry 0 of the second column is the aggregate toggle for the displayed parent.
                if (position == 0){
                    // Already checked: uncheck every entry in the column, then clear first-level
                    // entry 0 with its first child and the displayed parent, since the parent is
                    // no longer fully checked.
                    if (listView.secondLevelAdapter.getNodeList().get(position).isDefault()){
                        for (int i = 0; i < listView.secondLevelAdapter.getNodeList().size(); i++) {
                            listView.secondLevelAdapter.getNodeList().get(i).setDefault(false);
                        }
                        /**
                         * 改变父级状态
                         * 点一所有状态
                         */
                        listView.firstLevelAdapter.getNodeList().get(0).setDefault(false);
                        listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(false);
                        // The scan stops at the first displayed entry. The first-column listener
                        // leaves exactly one, and that one is the parent of this column.
                        for (int i = 0; i < listView.firstLevelAdapter.getNodeList().size(); i++) {
                            if (listView.firstLevelAdapter.getNodeList().get(i).isDisplay()){
                                listView.firstLevelAdapter.getNodeList().get(i).setDefault(false);
                                break;
                            }
                        }
                    }else {
                        // Not yet checked: check every entry of this column, then the displayed
                        // parent.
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
                        // Only entries 1..n are tested because entry 0 is the aggregate itself.
                        // Example: with first column [All, X, Y], X checked earlier and Y the
                        // displayed parent just checked, tag stays true, so All and its first
                        // child become checked.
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
                    // Unchecking a non-zero entry clears entry 0 and each aggregate above it,
                    // because one unchecked child means no level above is fully checked.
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
                        // Checking a non-zero entry sets each aggregate bottom up, and only when
                        // all of its siblings from 1 on are checked.
                        listView.secondLevelAdapter.getNodeList().get(position).setDefault(true);
                        /**
                         * 改变父级状态
                         */
                        boolean tag = true;
                        // Example: in [All, A, B] with A checked, clicking B leaves i=1 and i=2
                        // both checked, so tag stays true and All plus the displayed parent become
                        // checked. If A were unchecked, tag would turn false and nothing above
                        // would change.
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
                        // This is evaluated even when tag is false, so first-level entry 0 can
                        // still become checked if every first-level entry from 1 on was already
                        // checked.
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

            // Only the second-column adapter is notified in this listener.
            listView.secondLevelAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }

    /**
     * First-column click for the three-column layout (adapter built with 2, 3).
     * ThreeColumnSecondLevelItemClickListener handles the second column it fills.
     */
    static class ThreeColumnFirstLevelItemClickListener implements AdapterView.OnItemClickListener {
        final CustomFeatureMultiLevelListView listView;

        ThreeColumnFirstLevelItemClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        /**
         * Works like the two-column first-level click, with three differences: the third column is
         * collapsed first, the new second-column adapter is built with (2, 3), and only the first
         * adapter is notified, because setAdapter already refreshes the second column.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //收起第三列
            listView.setThirdListViewGone(true);
            //同一个等级修改状态
            for (int i = 0; i < listView.firstLevelAdapter.getNodeList().get(position).getNodes().size(); i++) {
                listView.firstLevelAdapter.getNodeList().get(position).getNodes().get(i).setDisplay(false);
            }
            listView.firstLevelAdapter.getNodeList().get(position).getNodes().get(0).setDisplay(true);
            //不同等级修改状态
            listView.secondLevelAdapter = new CustomFeatureMultiLevelItemListAdapter(listView.mContext, listView.firstLevelAdapter.getNodeList().get(position).getNodes(), 2, 3);
            listView.secondListView.setAdapter(listView.secondLevelAdapter);
            // After this loop only the clicked entry is displayed, which is how the second- and
            // third-column listeners find their parent.
            for (int j = 0; j < listView.firstLevelAdapter.getNodeList().size(); j++) {
                listView.firstLevelAdapter.getNodeList().get(j).setDisplay(false);
            }
            listView.firstLevelAdapter.getNodeList().get(position).setDisplay(true);
            listView.firstLevelAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }

    static class ThreeColumnSecondLevelItemClickListener implements AdapterView.OnItemClickListener {
        final CustomFeatureMultiLevelListView listView;

        ThreeColumnSecondLevelItemClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        /**
         * There are three outcomes. Clicking an already expanded non-zero entry collapses it back
         * to entry 0. When the column holds a single entry, the click toggles that entry as a
         * switch. Otherwise, entry 0 toggles the whole column on a repeated click, and any other
         * entry opens its children in the third column.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /**
             * 点2当前节点长度大于1，点一属于选中状态，那么需要展开合并状态
             */
            if (listView.secondLevelAdapter.getNodeList().get(position).isDisplay() && position != 0) {
                // Collapse case: the third column is hidden and the highlight returns to entry 0.
                // No default flag changes.
                listView.setThirdListViewGone(true);
                listView.secondLevelAdapter.getNodeList().get(position).setDisplay(false);
                listView.secondLevelAdapter.getNodeList().get(0).setDisplay(true);
            } else {
                /**
                 * 如果2节点长度为1，点一所有操作修改子类状态
                 * 子类存在nodes，修改孙子类状态
                 */
                if (listView.secondLevelAdapter.getNodeList().size() <= 1) {
                    // Single-entry column: there is nothing to expand, so the click toggles the
                    // entry's default flag directly.
                    listView.setThirdListViewGone(true);
                    listView.secondLevelAdapter.getNodeList().get(0).setDisplay(true);
                    listView.secondLevelAdapter.getNodeList().get(0).setDefault(!listView.secondLevelAdapter.getNodeList().get(0).isDefault());
                    /**
                     * 点一所有状态同样修改
                     */
                    boolean defaultSelect = listView.secondLevelAdapter.getNodeList().get(0).isDefault();
                    // When the first entry of backupList is the displayed one, the toggle applies
                    // to the whole tree. Example: toggling to true here checks every top-level
                    // entry, each child and each grandchild.
                    if (listView.backupList.get(0).isDisplay()) {
                        /**
                         * 遍历所有一级菜单，修改所有（2，3）级节点状态
                         */
                        for (int i = 0; i < listView.backupList.size(); i++) {
                            /**
                             * 一级菜单存在二级节点
                             */
                            if (listView.backupList.get(i).getNodes() != null) {
                                // Null child lists are skipped at both lower levels, so leaf nodes
                                // returning null are handled in this walk.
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
                            // Otherwise only the displayed parent takes the new value. After that,
                            // first-level entry 0 and its first child are recomputed from
                            // first-level entries 1..n.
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
                            // Unchecking clears first-level entry 0 and its first child outright,
                            // since at least one parent is now unchecked.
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
                    // tag was read before the reset just above. It is false when entry 0 was
                    // already highlighted before this click and true when it was not.
                    listView.secondLevelAdapter.getNodeList().get(position).setDisplay(true);
                    // A first click on entry 0 only moves the highlight to it and closes the third
                    // column. The whole column toggles only when entry 0 was already highlighted,
                    // that is, on a repeated click.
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
                                // Clears every second-column entry and each of its children, then
                                // clears first-level entry 0, its first child and the displayed
                                // parent. getNodes() is called here without a null check, so each
                                // entry needs a non-null child list.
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
                                // Checks every second-column entry and all its children, then the
                                // displayed parent. First-level entry 0 and its first child follow
                                // only when first-level entries 1..n are all checked.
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
                        // Non-zero entry that was not expanded: show the third column over that
                        // entry's children with a new (3, 3) adapter, which replaces any earlier
                        // third-column adapter.
                        listView.setThirdListViewGone(false);
                        //不同等级修改状态
                        listView.thirdLevelAdapter = new CustomFeatureMultiLevelItemListAdapter(listView.mContext, listView.secondLevelAdapter.getNodeList().get(position).getNodes(), 3, 3);
                        listView.thirdListView.setAdapter(listView.thirdLevelAdapter);
                        // The third column highlights its entry 0 on opening, so the expanded
                        // entry needs at least one child.
                        listView.thirdLevelAdapter.getNodeList().get(0).setDisplay(true);
                    }
                }
            }
            // Only the second adapter is notified here; a third adapter created above was attached
            // through setAdapter.
            listView.secondLevelAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }

    static class ThirdLevelItemClickListener implements AdapterView.OnItemClickListener {
        final CustomFeatureMultiLevelListView listView;

        ThirdLevelItemClickListener(CustomFeatureMultiLevelListView customFeatureMultiLevelListView) {
            listView = customFeatureMultiLevelListView;
        }

        /**
         * Applies the same toggle rules as the second column, one level lower. The clicked entry
         * is highlighted, then its default flag propagates in order through the displayed
         * second-column entry, second-column entry 0, the displayed first-level entry, and
         * first-level entry 0 with its first child.
         */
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
                // Entry 0 already checked: clear the whole third column and every aggregate on the
                // path up to first-level entry 0.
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
                    // Entry 0 not checked: check the whole third column and the displayed
                    // second-column entry. Higher aggregates are set only where all their siblings
                    // from 1 on are checked.
                    for (int i = 0; i < listView.thirdLevelAdapter.getNodeList().size(); i++) {
                        listView.thirdLevelAdapter.getNodeList().get(i).setDefault(true);
                    }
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
                    // First-level entry 0 needs both tag and tag2. Example: with second column
                    // [All, P, Q], P checked and Q the displayed entry just checked, tag is true;
                    // if first-level entries 1..n are also all checked, first-level entry 0 and
                    // its first child become checked.
                    if (tag2 && tag) {
                        listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                        listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                    }
                }
            } else {
                // Non-zero entry: unchecking clears it, entry 0 and every aggregate above.
                // Checking sets each aggregate bottom up, only where its siblings from 1 on are
                // all checked.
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
                    // Example: with third column [All, a, b] and a checked, checking b keeps tag
                    // true, so All and the displayed second-column entry become checked. tag2 and
                    // tag3 can then go on to check the higher entries.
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
                    // This runs even when tag is false, so a second column already fully checked
                    // from earlier clicks can still set its entry 0 and the displayed parent.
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
                    // Requiring tag2 as well means first-level entry 0 is set only when this click
                    // left the second column fully checked.
                    if (tag3 && tag2) {
                        listView.firstLevelAdapter.getNodeList().get(0).setDefault(true);
                        listView.firstLevelAdapter.getNodeList().get(0).getNodes().get(0).setDefault(true);
                    }
                }
            }
            // Only the third-column adapter is notified in this listener.
            listView.thirdLevelAdapter.notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }
}
