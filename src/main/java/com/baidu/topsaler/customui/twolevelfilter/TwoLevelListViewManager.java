/*
 * Drives a TwoLevelListView from a list of FeaturesBean. The parent list gets the parent texts,
 * and each parent pick builds a fresh ChildFilterAdapter over that parent's children. The manager
 * keeps the current parent and child ids and positions in fields that both click listeners write.
 * Each child click, and each pick of a parent with an empty child list, is reported through
 * onChildClickListener with the parent id, the child id and the shown text.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TwoLevelListViewManager {

    /**
     * 标准化的两级列表数据
     */
    List<CaseFilterNewBean.FeaturesBean> parentList;
    /**
     * Children of the parent shown on the right; rows of the child list index it directly.
     */
    List<CaseFilterNewBean.ChildBean> childList;

    private Context mContext;
    private ChildFilterAdapter childAdapter;
    private TwoLevelListView twoLevelListView;


    ParentFilterAdapter parentAdapter;

    long parentId;
    /**
     * Set when a child is clicked, or to parentId when a parent with an empty child list is
     * clicked.
     */
    long childId;

    /**
     * Default 0 matches the first parent shown at start.
     */
    int selectedParentPosition;
    private int selectedChildPosition;


    OnChildClickListener onChildClickListener;


    public interface OnChildClickListener {
        void onChildClick(long parentId, long childId, String value);
    }

    /**
     * Shows parentList in the view's parent list and, to begin with, the children of the first
     * parent, which the parent list shows selected; a click on a parent shows its children, and a
     * click on a child (or on a parent without children) reaches onChildClickListener.
     */
    public TwoLevelListViewManager(Context context, TwoLevelListView twoLevelListView,
                                   List<CaseFilterNewBean.FeaturesBean> parentList,
                                   OnChildClickListener onChildClickListener) {
        this.mContext = context;
        this.twoLevelListView = twoLevelListView;
        this.parentList = parentList;
        this.onChildClickListener = onChildClickListener;
        parentAdapter = new ParentFilterAdapter();
        parentAdapter.inflater = LayoutInflater.from(context);
        // One title per parent, in list order, so a parent row's position indexes parentList.
        parentAdapter.titles = new String[parentList.size()];
        for (int i = 0; i < parentList.size(); i++) {
            parentAdapter.titles[i] = parentList.get(i).getText();
        }
        twoLevelListView.getmParentListView().setAdapter(parentAdapter);
        ParentItemClickListener parentItemClickListener = new ParentItemClickListener();
        parentItemClickListener.manager = this;
        twoLevelListView.getmParentListView().setOnItemClickListener(parentItemClickListener);
        // With no parents, both lists stay empty and no child adapter is set.
        if (!parentList.isEmpty()) {
            parentId = parentList.get(0).getId();
            childList = parentList.get(0).getChildren();
            setupChildList(0);
        }
    }

    /**
     * 初始化ChildList
     */
    final void setupChildList(final int parentPosition) {
        // Rebuilt for all parents on every call, though the adapter only reads row parentPosition.
        final String[][] childArrays = buildChildArrays(parentList);
        childAdapter = new ChildFilterAdapter(mContext, childArrays, parentPosition);
        childAdapter.setSelectedParentPosition(selectedParentPosition);
        // -1 clears any check, so switching parents shows the new children unchecked.
        childAdapter.setSelectedPosition(-1);
        twoLevelListView.getmChildListView().setAdapter(childAdapter);
        twoLevelListView.getmChildListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both childList and childArrays, which hold one entry per child.
                childId = childList.get(position).getId();
                // The listener is reached only for a position inside the parent's row of texts;
                // childId is stored before this check either way.
                if (onChildClickListener != null && parentPosition >= 0 && parentPosition < childArrays.length && position >= 0 && position < childArrays[parentPosition].length) {
                    onChildClickListener.onChildClick(parentId, childId, childArrays[parentPosition][position]);
                }

                // Saved after the callback, then passed to the adapter so the clicked row is drawn
                // checked.
                selectedParentPosition = parentPosition;
                selectedChildPosition = position;
                childAdapter.setSelectedParentPosition(parentPosition);
                childAdapter.setSelectedPosition(position);
                childAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns one text per child in order,
     * with null for a null child.
     */
    private List<String> collectTexts(List<CaseFilterNewBean.ChildBean> children) {
        if (children == null || children.isEmpty()) {
            return null;
        } else {
            List<String> values = new ArrayList<>();

            for (CaseFilterNewBean.ChildBean child : children) {
                values.add(child != null ? child.getText() : null);
            }
            return values;
        }
    }

    private String[][] buildChildArrays(List<CaseFilterNewBean.FeaturesBean> featuresBeans) {
        // Example: parents A with children a1 and a2, and B with none, give {{"a1","a2"}, null}.
        String[][] childArrays = new String[featuresBeans.size()][];
        for (int i = 0; i < featuresBeans.size(); ++i) {
            CaseFilterNewBean.FeaturesBean featuresBean = featuresBeans.get(i);
            List<CaseFilterNewBean.ChildBean> children = featuresBean.getChildren();
            // A parent with a null or empty child list keeps a null row, which ChildFilterAdapter
            // counts as zero rows.
            if (null != children && !children.isEmpty()) {
                List<String> sub = collectTexts(children);
                // Sized to all children, one slot per child in the same order as the children.
                String[] subArray = new String[children.size()];
                // toArray fills and returns subArray, since its size matches the list.
                childArrays[i] = sub.toArray(subArray);
            }
        }
        return childArrays;
    }

    /**
     * 父列表的点击监听
     */
    static class ParentItemClickListener implements AdapterView.OnItemClickListener {

        TwoLevelListViewManager manager;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes parentList because the titles were built in the same order.
            manager.parentId = manager.parentList.get(i).getId();
            CaseFilterNewBean.FeaturesBean item = manager.parentList.get(i);
            if (item != null) {
                manager.parentAdapter.setSelectedPosition(i);
                manager.parentAdapter.notifyDataSetInvalidated();
                manager.childList = item.getChildren();
                manager.selectedParentPosition = i;
                // setupChildList reads selectedParentPosition, so it is stored first to match the
                // new adapter.
                manager.setupChildList(i);
                // Only an empty, non-null child list counts as a direct pick of the parent; a null
                // list sends no callback.
                if (item.children != null && item.children.size() <= 0) {
                    manager.childId = manager.parentId;
                    manager.onChildClickListener.onChildClick(manager.parentId, manager.childId, item.getText());
                }
            }
            SensorsDataAutoTrackHelper.trackListView(adapterView,view,i);
        }
    }
}
