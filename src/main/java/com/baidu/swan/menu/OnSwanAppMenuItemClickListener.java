package com.baidu.swan.menu;

public interface OnSwanAppMenuItemClickListener {
}
