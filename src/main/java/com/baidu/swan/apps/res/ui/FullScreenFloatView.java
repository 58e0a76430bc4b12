package com.baidu.swan.apps.res.ui;

import .R;
import android.view.ViewParent;

public class FullScreenFloatView {
    public FullScreenFloatView() {
    }

    public ViewParent getParent() {
        return null;
    }

    public void setDragImageListener(Object obj) {
    }

    public void setFloatButtonText(Object obj) {
    }

    public void setFloatImageBackground(R.drawable.console_float_button_bg console_float_button_bg*/) {
    }

    public void setVisibility(int value) {
    }

    public static class DragImageClickListener {
        public DragImageClickListener() {
        }

        public void onClick() {
        }

        public void onDrag() {
        }
    }
}
