/*
 * One abstract method, so a lambda can implement it; callers may use either name, and both give
 * the same answer unless onLongClick is overridden.
 */
package com.baidu.swan.menu.viewpager;

import com.baidu.swan.menu.SwanAppMenuItem;

/**
 * Told when a menu item is long-pressed.
 */
public interface OnSwanAppMenuItemLongClickListener {

    /**
     * @return true when the long press was handled, which suppresses the click
     */
    boolean onItemLongClick(SwanAppMenuItem item);

    /**
     * Same as onItemLongClick.
     */
    default boolean onLongClick(SwanAppMenuItem item) {
        return onItemLongClick(item);
    }
}
