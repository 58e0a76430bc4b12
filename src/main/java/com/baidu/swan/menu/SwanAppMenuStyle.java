/*
 * Keeps a static table of template menu items keyed by item id and builds the list of items for a
 * given menu type. The templates are filled once in the static initializer; getMenuItems never
 * returns them directly but always copies them through SwanAppMenuItem.copy or copyWithEnable, so
 * each returned item is a new object with default badge state and no listeners. Types 12, 15, 17,
 * 18 and 20 give the same six items in the same order, 19 gives those six with four of them
 * disabled, 0 gives five, 13 and 16 give one each, and any other type gives an empty list.
 */
package com.baidu.swan.menu;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 样式配置类
 */
public class SwanAppMenuStyle {
    // 按菜单项id保存的菜单Item模板
    private static SparseArray<SwanAppMenuItem> menuItems = new SparseArray<>();

    static {
        // Each key equals the item id passed to the template, so get(id) returns the item whose
        // getItemId() is that id.
        menuItems.put(5, new SwanAppMenuItem(5,
                R.string.menuItemTitle5, R.drawable.menuItemIcon5, true));
        menuItems.put(35, new SwanAppMenuItem(35,
                R.string.menuItemTitle35, R.drawable.menuItemIcon35, true));
        menuItems.put(39, new SwanAppMenuItem(39,
                R.string.menuItemTitle39, R.drawable.menuItemIcon39, true));
        menuItems.put(4, new SwanAppMenuItem(4,
                R.string.menuItemTitle4, R.drawable.menuItemIcon4, true));
        menuItems.put(37, new SwanAppMenuItem(37,
                R.string.menuItemTitle37, R.drawable.menuItemIcon37, true));
        menuItems.put(38, new SwanAppMenuItem(38,
                R.string.menuItemTitle38, R.drawable.menuItemIcon38, true));
        menuItems.put(42, new SwanAppMenuItem(42,
                R.string.menuItemTitle42, R.drawable.menuItemIcon39, true));
        menuItems.put(49, new SwanAppMenuItem(49,
                R.string.menuItemTitle49, R.drawable.menuItemIcon49, true));
        menuItems.put(50, new SwanAppMenuItem(50,
                R.string.menuItemTitle50, R.drawable.menuItemIcon50, true));
        menuItems.put(43, new SwanAppMenuItem(43,
                R.string.menuItemTitle43, R.drawable.menuItemIcon43, true));
        menuItems.put(9, new SwanAppMenuItem(9,
                R.string.menuItemTitle9, R.drawable.menuItemIcon9, true));
        menuItems.put(47, new SwanAppMenuItem(47,
                R.string.menuItemTitle47, R.drawable.menuItemIcon47, true));
    }


    /**
     * A new ArrayList is built on each call, and its order follows the order of the adds below.
     */
    static List<SwanAppMenuItem> getMenuItems(int menuType) {
        List<SwanAppMenuItem> items = new ArrayList<>();
        switch (menuType) {
            // Type 0 gives ids 38, 5, 4, 35, 42 in that order.
            case 0:
                items.add(SwanAppMenuItem.copy(menuItems.get(38)));
                items.add(SwanAppMenuItem.copy(menuItems.get(5)));
                items.add(SwanAppMenuItem.copy(menuItems.get(4)));
                items.add(SwanAppMenuItem.copy(menuItems.get(35)));
                items.add(SwanAppMenuItem.copy(menuItems.get(42)));
                break;

            // Types 12 and 15 share this list, and the lists for 17, 18 and 20 below have the same
            // ids in the same order: 38, 4, 39, 35, 5, 49.
            case 12:
            case 15:
                items.add(SwanAppMenuItem.copy(menuItems.get(38)));
                items.add(SwanAppMenuItem.copy(menuItems.get(4)));
                items.add(SwanAppMenuItem.copy(menuItems.get(39)));
                items.add(SwanAppMenuItem.copy(menuItems.get(35)));
                items.add(SwanAppMenuItem.copy(menuItems.get(5)));
                items.add(SwanAppMenuItem.copy(menuItems.get(49)));
                break;

            case 17:
            case 18:
                items.add(SwanAppMenuItem.copy(menuItems.get(38)));
                items.add(SwanAppMenuItem.copy(menuItems.get(4)));
                items.add(SwanAppMenuItem.copy(menuItems.get(39)));
                items.add(SwanAppMenuItem.copy(menuItems.get(35)));
                items.add(SwanAppMenuItem.copy(menuItems.get(5)));
                items.add(SwanAppMenuItem.copy(menuItems.get(49)));
                break;

            case 19:
                // Same ids and order as type 20, but only 39 and 5 stay enabled; the other four
                // are copied with enable false, which the item view draws with a 0.3 alpha title
                // and a disabled icon.
                items.add(SwanAppMenuItem.copyWithEnable(menuItems.get(38),
                        false));
                items.add(SwanAppMenuItem.copyWithEnable(menuItems.get(4),
                        false));
                items.add(SwanAppMenuItem.copy(menuItems.get(39)));
                items.add(SwanAppMenuItem.copyWithEnable(menuItems.get(35),
                        false));
                items.add(SwanAppMenuItem.copy(menuItems.get(5)));
                items.add(SwanAppMenuItem.copyWithEnable(menuItems.get(49),
                        false));
                break;

            case 20:
                items.add(SwanAppMenuItem.copy(menuItems.get(38)));
                items.add(SwanAppMenuItem.copy(menuItems.get(4)));
                items.add(SwanAppMenuItem.copy(menuItems.get(39)));
                items.add(SwanAppMenuItem.copy(menuItems.get(35)));
                items.add(SwanAppMenuItem.copy(menuItems.get(5)));
                items.add(SwanAppMenuItem.copy(menuItems.get(49)));
                break;

            case 13:
                items.add(SwanAppMenuItem.copy(menuItems.get(43)));
                break;

            case 16:
                items.add(SwanAppMenuItem.copy(menuItems.get(5)));
                break;

            // Unlisted types return an empty list rather than null.
            default:
                break;
        }
        return items;
    }

}
