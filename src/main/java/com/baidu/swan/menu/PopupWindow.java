/*
 * Subclass of the platform PopupWindow with the same simple name, adding only the three
 * constructors. Code in this package that names PopupWindow gets this class unless it imports the
 * platform one explicitly.
 */
package com.baidu.swan.menu;

import android.content.Context;
import android.util.AttributeSet;

public class PopupWindow extends android.widget.PopupWindow {
    public PopupWindow(Context context) {
        super(context);
    }

    public PopupWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PopupWindow(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
