package com.baidu.topsaler.customui.twolevelfilter;

class ChildItemClickListener implements TwoLevelListViewManager.OnChildClickListener {

    FilterManager filterManager;

    @Override
    public void onChildClick(long parentId, long childId, String text) {
        filterManager.parentId = parentId;
        filterManager.childId = childId;
        filterManager.selectedText = text;
        // Must come before closing, because closeMenu clears the selected tab and the text would
        // be dropped.
        filterManager.tabMenu.setTabText(text);
        if (filterManager.tabMenu.isShowing()) {
            filterManager.tabMenu.closeMenu();
        }
        if (filterManager.levelClickListener != null) {
            filterManager.levelClickListener.onLevelClick(childId);
        }
    }
}
