package com.baidu.swan.apps.console.property;

import android.app.Activity;
import android.view.ViewParent;

public class SwanAppPropertyWindow {
    public SwanAppPropertyWindow() {
    }

    public SwanAppPropertyWindow(Activity activity) {
    }

    public ViewParent getParent() {
        return null;
    }

    public void setVisibility(int value) {
    }
}
