package com.baidu.swan.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewOutlineProvider;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class SwanAppEmbedWrapperView {
    public Object GONE;
    public Object VISIBLE;
    public Object embedView;

    public SwanAppEmbedWrapperView() {
    }

    public SwanAppEmbedWrapperView(Context context, AttributeSet attributeSet, int value) {
    }

    public int getHeight() {
        return 0;
    }

    public Object getLayoutParams() {
        return null;
    }

    public SwanAppHalfScreenView getViewTreeObserver() {
        return null;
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

    public void setClipToOutline(boolean flag) {
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
    }

    public void setOutlineProvider(ViewOutlineProvider viewOutlineProvider) {
    }

    public void startAnimation(TranslateAnimation translateAnimation) {
    }
}
