package com.baidu.topsaler.customui.twolevelfilter;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    FilterManager filterManager;
    CheckedDropDownAdapter categoryAdapter;
    List categoryTitles;
    List categories;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // categories and categoryTitles are read at the same position, so both must match the
        // adapter rows in order and length.
        filterManager.categoryId = ((CaseFilterNewBean.CategorysBean) this.categories.get(position)).getId();
        this.categoryAdapter.setSelectedPosition(position);
        // Set before closeMenu. Closing resets selectedTab to -1, after which setTabText does
        // nothing.
        filterManager.tabMenu.setTabText((String) categoryTitles.get(position));
        filterManager.tabMenu.closeMenu();
        if (filterManager.categoriesClickListener != null) {
            filterManager.categoriesClickListener.onCategoryClick(filterManager.categoryId);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
