/*
 * LinearLayout subclass that passes each of the three standard constructors straight to
 * LinearLayout, so it can be built in code or inflated from XML with an optional default style
 * attribute.
 */
package com.baidu.swan.apps.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SPSwitchPanelLinearLayout extends LinearLayout {
    public SPSwitchPanelLinearLayout(Context context) {
        super(context);
    }

    public SPSwitchPanelLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SPSwitchPanelLinearLayout(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
