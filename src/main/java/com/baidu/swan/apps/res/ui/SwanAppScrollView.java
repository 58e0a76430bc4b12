package com.baidu.swan.apps.res.ui;

import android.view.ViewGroup;

public class SwanAppScrollView {
    public SwanAppScrollView() {
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    public void setMaxHeight(int value) {
    }
}
