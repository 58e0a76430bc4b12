/*
 * View subclass with the three standard inflation constructors and setters that record a fill
 * color and a shadow color as ARGB ints.
 */
package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ShadowRoundRectView extends View {
    public ShadowRoundRectView(Context context) {
        super(context);
    }

    public ShadowRoundRectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ShadowRoundRectView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    /**
     * Both colors stay 0, which as an ARGB int is fully transparent, until their setter runs.
     */
    private int color;
    private int shadowColor;

    public void setColor(int color) {
        this.color = color;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }
}
