/*
 * Wires a TabMenu with its two popups and turns item picks into stored ids and listener calls.
 * setup builds both lists: it hands the category click listener the adapter, titles and beans it
 * needs, and hands a child click listener to a TwoLevelListViewManager that drives the two-level
 * list. Both listeners write the pick back into this object's package fields, then call setTabText
 * before closeMenu, since closeMenu clears the open tab that setTabText writes to. The caller's
 * listeners are read at click time, so they may be set before or after setup.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import android.widget.AdapterView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Current filter selection, written by the click listeners and read back by callers.
 * <p>
 * It builds a TabMenu of two tabs over the caller's content: a list of categories, and a two-level
 * list of parents and their children. A pick in either closes the menu, shows its text on the tab
 * and reaches the matching listener.
 */
public class FilterManager {

    TabMenu tabMenu;
    /**
     * Id of the last picked category; 0 until a category is clicked.
     */
    long categoryId;
    long parentId;
    long childId;
    /**
     * Text of the last picked child, or of a parent picked that has no children.
     */
    String selectedText;
    LevelClickListener levelClickListener;
    CategoriesClickListener categoriesClickListener;

    public interface LevelClickListener {
        public void onLevelClick(long caseId);
    }

    public interface CategoriesClickListener {
        public void onCategoryClick(long categoryId);
    }

    public FilterManager(TabMenu tabMenu) {
        this.tabMenu = tabMenu;
    }

    /**
     * Fills the menu: the first tab, titled categoryTabText, lists categoryTitles (one for each of
     * categories, in the same order); the second, titled levelTabText, shows features and their
     * children.
     */
    public void setup(View contentView, String categoryTabText, List<CaseFilterNewBean.CategorysBean> categories,
                      List<String> categoryTitles, String levelTabText, List<CaseFilterNewBean.FeaturesBean> features) {
        ListView categoryListView = new ListView(tabMenu.getContext());
        // categoryTitles feeds the rows while categories feeds the ids, so both lists must have
        // the same length and order.
        CheckedDropDownAdapter categoryAdapter = new CheckedDropDownAdapter(tabMenu.getContext(), categoryTitles);
        categoryListView.setAdapter(categoryAdapter);
        CategoryItemClickListener categoryClickListener = new CategoryItemClickListener();
        categoryClickListener.filterManager = this;
        categoryClickListener.categoryAdapter = categoryAdapter;
        categoryClickListener.categoryTitles = categoryTitles;
        categoryClickListener.categories = categories;
        categoryListView.setOnItemClickListener(categoryClickListener);

        TwoLevelListView twoLevelListView = new TwoLevelListView(tabMenu.getContext(), null);
        ChildItemClickListener childClickListener = new ChildItemClickListener();
        childClickListener.filterManager = this;
        // The manager is not kept here; the parent and child lists hold it through their adapters
        // and click listeners.
        new TwoLevelListViewManager(tabMenu.getContext(), twoLevelListView, features, childClickListener);

        List<String> tabTexts = new ArrayList<>();
        tabTexts.add(categoryTabText);
        tabTexts.add(levelTabText);
        List<View> popupViews = new ArrayList<>();
        popupViews.add(categoryListView);
        popupViews.add(twoLevelListView);
        // Tab order and popup order match: tab 0 opens the category list and tab 1 the two-level
        // list.
        tabMenu.setDropDownMenu(tabTexts, popupViews, contentView);
    }

    public void setLevelClickListener(LevelClickListener levelClickListener) {
        this.levelClickListener = levelClickListener;
    }

    public void setCategoriesClickListener(CategoriesClickListener categoriesClickListener) {
        this.categoriesClickListener = categoriesClickListener;
    }

    static class CategoryItemClickListener implements AdapterView.OnItemClickListener {

        FilterManager filterManager;
        CheckedDropDownAdapter categoryAdapter;
        List categoryTitles;
        List categories;

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes categories, e.g. a click on row 2 takes the id of
            // categories.get(2).
            filterManager.categoryId = ((CaseFilterNewBean.CategorysBean) this.categories.get(position)).getId();
            this.categoryAdapter.setSelectedPosition(position);
            filterManager.tabMenu.setTabText((String) categoryTitles.get(position));
            filterManager.tabMenu.closeMenu();
            if (filterManager.categoriesClickListener != null) {
                filterManager.categoriesClickListener.onCategoryClick(filterManager.categoryId);
            }
            // Reports the row click to the Sensors Data tracker with the row's list, view and
            // position.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    }

    static class ChildItemClickListener implements TwoLevelListViewManager.OnChildClickListener {

        FilterManager filterManager;

        @Override
        public void onChildClick(long parentId, long childId, String text) {
            filterManager.parentId = parentId;
            filterManager.childId = childId;
            filterManager.selectedText = text;
            filterManager.tabMenu.setTabText(text);
            if (filterManager.tabMenu.isShowing()) {
                filterManager.tabMenu.closeMenu();
            }
            if (filterManager.levelClickListener != null) {
                // Only the child id is passed on. For a parent without children,
                // TwoLevelListViewManager sends the parent id as childId.
                filterManager.levelClickListener.onLevelClick(childId);
            }
        }
    }
}
