package com.baidu.swan.apps.res.ui;

import android.view.ViewParent;

public class FullScreenFloatView {
    public FullScreenFloatView() {
    }

    public ViewParent getParent() {
        return null;
    }

    public void setDragImageListener(FullScreenFloatView.DragImageClickListener dragImageClickListener) {
    }

    public void setFloatButtonText(Object obj) {
    }

    public void setFloatImageBackground(int value) {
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
