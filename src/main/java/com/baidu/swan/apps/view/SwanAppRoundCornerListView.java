/*
 * ListView subclass with the three inflation constructors that also keeps its own reference to
 * whatever adapter setAdapter receives.
 */
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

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

    private ListAdapter adapter;

    public void setAdapter(ListAdapter listAdapter) {
        // The superclass call runs first, so the list is bound before the field changes; a null
        // adapter is stored as null.
        super.setAdapter(listAdapter);
        this.adapter = listAdapter;
    }
}
