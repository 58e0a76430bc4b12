package com.baidu.swan.menu.viewpager;

import com.baidu.swan.menu.SwanAppMenuItem;

public interface OnSwanAppMenuItemLongClickListener {
    boolean onItemLongClick(SwanAppMenuItem swanAppMenuItem);

    boolean onLongClick(SwanAppMenuItem swanAppMenuItem);
}
