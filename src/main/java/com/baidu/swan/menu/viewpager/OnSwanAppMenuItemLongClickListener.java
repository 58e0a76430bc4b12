package com.baidu.swan.menu.viewpager;

public interface OnSwanAppMenuItemLongClickListener {
}
