package com.baidu.newbridge.view.bridgepopwindow;

/**
 * Callback for a menu pop-up. position is the index of the chosen item.
 */
public interface OnMenuClickListenter {
    /**
     * Called when menu item selected.
     *
     * @param position Select item position.
     */
    void onMenuClick(int position);
}
