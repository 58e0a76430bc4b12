package com.baidu.swan.apps.view;

import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import com.baidu.swan.apps.view.menu.SwanImageMenuView;

public class SwanAppRoundCornerListView {
    public SwanAppRoundCornerListView() {
    }

    public void setAdapter(SwanImageMenuView.MenuAdapter menuAdapter) {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    }

    public void setSelector(ColorDrawable colorDrawable) {
    }
}
