package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import com.baidu.swan.apps.embed.model.SwanAppRuntimeConfig;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

public class SwanAppEmbedWrapperView extends FrameLayout {
    public SwanAppEmbedView embedView;
    public SwanAppRuntimeConfig runtimeConfig;

    public SwanAppEmbedWrapperView(Context context) {
        super(context);
    }

    public SwanAppEmbedWrapperView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SwanAppEmbedWrapperView(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    protected void onAttachedToWindow() {
    }

    public void onDestroy() {
    }

    protected void onDetachedFromWindow() {
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    public void sendScreenEvent(String text) {
    }
}
