/*
 * Abstract fragment base that only stores a tab title and a selected flag. Whoever switches tabs
 * must keep that flag in step with the tab that is actually showing.
 */
package com.baidu.newbridge.common;

import com.baidu.newbridge.fragment.BaseFragment;

/**
 * A fragment shown as one tab: its title and whether its tab is selected.
 */
public abstract class BaseTabFragment extends BaseFragment {
    private String tabTitle;
    private boolean tabSelected;

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isTabSelected() {
        return tabSelected;
    }

    public void setTabSelected(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }
}
