package com.baidu.swan.apps.console.property;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SwanAppPropertyWindow extends View {
    public SwanAppPropertyWindow(Context context) {
        super(context);
    }

    public SwanAppPropertyWindow(Activity activity) {
        // TODO-I14 view ctor
    }

    public SwanAppPropertyWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppPropertyWindow(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }
}
