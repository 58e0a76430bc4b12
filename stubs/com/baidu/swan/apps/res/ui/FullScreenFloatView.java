// Plain stand-in for the mini-app engine's FullScreenFloatView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FullScreenFloatView extends FrameLayout {
    public FullScreenFloatView(Context context) {
        super(context);
    }

    public FullScreenFloatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public FullScreenFloatView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    private FullScreenFloatView.DragImageClickListener dragImageListener;
    private String floatButtonText;
    private int floatImageBackground;

    public void setDragImageListener(FullScreenFloatView.DragImageClickListener dragImageClickListener) {
        this.dragImageListener = dragImageClickListener;
    }

    public void setFloatButtonText(String text) {
        this.floatButtonText = text;
    }

    public void setFloatImageBackground(int value) {
        this.floatImageBackground = value;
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
