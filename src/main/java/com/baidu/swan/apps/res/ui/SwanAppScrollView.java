/*
 * ScrollView subclass that adds a stored max-height value, set through setMaxHeight, and forwards
 * its three constructors to ScrollView.
 */
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SwanAppScrollView extends ScrollView {
    public SwanAppScrollView(Context context) {
        super(context);
    }

    public SwanAppScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppScrollView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    /**
     * Defaults to 0 until setMaxHeight is called; the setter accepts any int as given.
     */
    private int maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
