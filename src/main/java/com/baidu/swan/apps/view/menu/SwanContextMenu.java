/*
 * Shows a popup menu in the middle of the anchor's window, 178 dp wide, with a dimmed background
 * and animation. It overrides BdMenu's hooks: createMenuView builds a SwanContextMenuView,
 * populateMenuItems passes the items to it, and showPopupWindow places the window.
 */
package com.baidu.swan.apps.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.swan.apps.res.widget.menu.BdMenu;
import com.baidu.swan.apps.res.widget.menu.BdMenuItem;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import java.util.List;

public class SwanContextMenu extends BdMenu {

    private SwanContextMenuView contextView;

    /**
     * Instantiates a new popup menu.
     *
     * @param anchorView the anchor view
     */
    public SwanContextMenu(View anchorView) {
        super(anchorView);
        // Converts 178 dp to pixels for the anchor's display density.
        int width = SwanAppUIUtils.dip2px(anchorView.getContext(), 178.0F);
        setPopupWidth(width);
        setDimBackground(true);
        setAnimationEnabled(true);
    }


    @Override
    protected View createMenuView(Context context) {
        contextView = new SwanContextMenuView(context);
        return contextView;
    }

    @Override
    protected void populateMenuItems(View menuView, List<BdMenuItem> menuItems) {
        ((SwanContextMenuView)menuView).setMenuItems(menuItems);
    }

    @Override
    protected void showPopupWindow(PopupWindow popupWindow) {
        View view = mAnchorView;
        // Gravity.CENTER with zero offsets centers the popup in the anchor's window rather than
        // beside the anchor.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0 , 0);
    }

}
