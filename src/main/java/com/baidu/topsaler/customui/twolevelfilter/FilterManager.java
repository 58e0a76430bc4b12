package com.baidu.topsaler.customui.twolevelfilter;

/**
 * Current filter selection, written by the click listeners and read back by callers.
 */
public class FilterManager {

    TabMenu tabMenu;
    long categoryId;
    long parentId;
    long childId;
    String selectedText;
    LevelClickListener levelClickListener;
    CategoriesClickListener categoriesClickListener;

    public interface LevelClickListener {
        public void onLevelClick(long caseId);
    }

    public interface CategoriesClickListener {
        public void onCategoryClick(long categoryId);
    }
}
