/*
 * One abstract method, so a lambda can implement it; onClick forwards to onItemClick and returns
 * its answer.
 */
package com.baidu.swan.menu;

import android.view.View;

/**
 * Told when a menu item is clicked.
 */
public interface OnSwanAppMenuItemClickListener {

    /**
     * @return true when the click was handled
     */
    boolean onItemClick(View view, SwanAppMenuItem item);

    /**
     * Same as onItemClick.
     */
    default boolean onClick(View view, SwanAppMenuItem item) {
        return onItemClick(view, item);
    }
}
