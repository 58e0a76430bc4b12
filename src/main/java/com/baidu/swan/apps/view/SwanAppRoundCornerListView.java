package com.baidu.swan.apps.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;
import com.baidu.swan.apps.view.menu.SwanImageMenuView;

public class SwanAppRoundCornerListView extends ListView {
    public SwanAppRoundCornerListView(Context context) {
        super(context);
    }

    public SwanAppRoundCornerListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppRoundCornerListView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public void setAdapter(SwanImageMenuView.MenuAdapter menuAdapter) {
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
    }

    public void setSelector(ColorDrawable colorDrawable) {
    }
}
