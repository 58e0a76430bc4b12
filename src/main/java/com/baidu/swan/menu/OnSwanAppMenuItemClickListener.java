package com.baidu.swan.menu;

import android.view.View;

public interface OnSwanAppMenuItemClickListener {
    void onClick(SwanAppMenuItemView swanAppMenuItemView, SwanAppMenuItem swanAppMenuItem);

    boolean onItemClick(View view, SwanAppMenuItem swanAppMenuItem);

    boolean onItemLongClick(SwanAppMenuItem swanAppMenuItem);
}
