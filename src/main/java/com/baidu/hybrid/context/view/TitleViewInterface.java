/*
 * Declares what a page's ui actions call on its title bar: visibility and height, home and back
 * buttons, title text, a content view, and a list of action menus kept by name.
 */
package com.baidu.hybrid.context.view;

import android.view.View;

/**
 * The title bar of a hybrid page, as the page's ui actions drive it.
 */
public interface TitleViewInterface {

    /**
     * Hides the bar for the given title style and layout; returns the resulting style.
     */
    int hideTitle(int themeId, int layoutId);

    void showBackView(boolean isShow);

    /**
     * Fills a caller-supplied array, in the manner of View.getLocationInWindow.
     */
    void getLocationInWindow(int[] location);

    void setHomeButtonEnable(boolean enable);

    void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    void addActioneMenu(MenuItemHolder holder);

    /**
     * Finds a menu by the name it was added under; removeActionMenu takes the same name.
     */
    MenuItemHolder getActionMenu(String name);

    void removeActionMenu(String name);

    void removeAllActionMenu();

    /**
     * Shows the menus added or removed since the last update.
     */
    void updateActionBar();

    /**
     * Takes a view to add to the bar.
     */
    void addTagList(View view);

    void setTitle(String titleText);

    View getContentView();

    void setTitleViewVisible(boolean visible);

    void setContentView(View contentView);

    int getHeight();
}
