/*
 * Callbacks BdMenu fires before filling and showing its popup and after the window is dismissed.
 */
package com.baidu.swan.apps.res.widget.menu;

public interface BdMenuStateChangeListener {
    void onMenuWillShow();
    void onMenuDismissed();
}
