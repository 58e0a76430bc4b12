// Plain stand-in for the mini-app engine's CanvasView (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.canvas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class CanvasView extends View {
    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CanvasView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public Bitmap getBitmapBySrc(String text) {
        return null;
    }
}
