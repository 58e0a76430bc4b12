/*
 * A FrameLayout subclass whose four constructors only pass their arguments on to the matching
 * FrameLayout constructor.
 */
package com.baidu.swan.apps.console.property;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwanAppPropertyWindow extends FrameLayout {
    public SwanAppPropertyWindow(Context context) {
        super(context);
    }

    /**
     * Java picks this overload instead of the Context one when given an Activity; both end in the
     * same super call.
     */
    public SwanAppPropertyWindow(Activity activity) {
        super(activity);
    }

    public SwanAppPropertyWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The three-argument form, used when inflating with a default style attribute.
     */
    public SwanAppPropertyWindow(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
