/*
 * Shows a full-width popup menu at the bottom of the anchor's window, with a dimmed background and
 * animation. Its view is a SwanImageMenuView that is given a reference back to this menu, so its
 * cancel text can dismiss it.
 */
package com.baidu.swan.apps.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.swan.apps.res.widget.menu.BdMenu;
import com.baidu.swan.apps.res.widget.menu.BdMenuItem;

import java.util.List;

public class SwanImageMenu extends BdMenu {
    public SwanImageMenu(View anchor) {
        super(anchor);
        setPopupWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setDimBackground(true);
        setAnimationEnabled(true);
    }

    @Override
    protected View createMenuView(Context context) {
        SwanImageMenuView smv = new SwanImageMenuView(context);
        smv.setMenu(this);
        return smv;
    }

    @Override
    protected void populateMenuItems(View menuView, List<BdMenuItem> menuItems) {
        ((SwanImageMenuView) menuView).setMenuItems(menuItems);
    }

    @Override
    protected void showPopupWindow(PopupWindow popupWindow) {
        View view = mAnchorView;
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's
        // window.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
