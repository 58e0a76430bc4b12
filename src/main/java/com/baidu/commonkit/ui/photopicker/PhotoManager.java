/*
 * A single shared instance holds the photo-picker selection as an ordered list of paths, plus a
 * cap and a select-all flag, so the selection lives on past any one screen until it is cleared.
 * The picker activity sets the cap when it starts and clears the list when it closes, while
 * toggleSelection adds or removes one path at a time.
 */
package com.baidu.commonkit.ui.photopicker;

import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    private static final PhotoManager instance = new PhotoManager();

    private List<String> selectedPaths;
    private boolean selectAll = false;
    private int mMaxCount;

    private PhotoManager() {
        selectedPaths = new ArrayList<>();
    }

    public static PhotoManager getInstance() {
        return instance;
    }

    public boolean isSelected(String path) {
        return getSelectedPaths().contains(path);
    }

    /**
     * A path already present is removed; otherwise it is added only when the count differs from
     * the cap, so with a cap of 3 and three paths chosen, a fourth toggle does nothing.
     */
    public void toggleSelection(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            if(mMaxCount == getSelectedCount())
                return;
            selectedPaths.add(path);
        }
    }

    public void clearSelection() {
        selectedPaths.clear();
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public boolean canSelectMore(){
        return mMaxCount > getSelectedCount();
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int mMaxCount) {
        this.mMaxCount = mMaxCount;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
