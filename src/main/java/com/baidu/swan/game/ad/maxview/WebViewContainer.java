package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WebViewContainer {
    public WebViewContainer() {
    }

    public WebViewContainer(Context context) {
    }

    public void addView(AdVideoImmersiveTipsView adVideoImmersiveTipsView) {
    }

    public void addView(FrameLayout frameLayout, FrameLayout.LayoutParams layoutParams) {
    }

    public void dispatchTouchEvent(MotionEvent motionEvent) {
    }

    public int getHeight() {
        return 0;
    }

    public int getMeasuredHeight() {
        return 0;
    }

    public int getMinTopMargin() {
        return 0;
    }

    public Object getParent() {
        return null;
    }

    public int getScrollY() {
        return 0;
    }

    public int getTopMargin() {
        return 0;
    }

    public ViewTreeObserver getViewTreeObserver() {
        return null;
    }

    public void scrollBy(int value, int value2) {
    }

    public void setBackgroundColor(int value) {
    }

    public void setClipChildren(boolean flag) {
    }

    public void setHandleTopYMove(boolean flag) {
    }

    public void setInterceptFlingListener(WebViewContainer.InterceptFlingListener interceptFlingListener) {
    }

    public void setInterceptScrollLister(WebViewContainer.InterceptScrollLister interceptScrollLister) {
    }

    public void setLayerType(int value, Object obj) {
    }

    public void setMinFlingVelocity(int value) {
    }

    public void setMinTopMargin(int value) {
    }

    public void setOnScrollChangeListener(WebViewContainer.OnScrollChangedCallback onScrollChangedCallback) {
    }

    public void setOnUpListener(WebViewContainer.OnUpListener onUpListener) {
    }

    public void setScrollY(int value) {
    }

    public void setStyle(int value) {
    }

    public void setTopLimit(int value) {
    }

    public void setTopMargin(int value) {
    }

    public void setUpYVelocityRatio(float value) {
    }

    public static class InterceptFlingListener {
        public InterceptFlingListener() {
        }

        public boolean onInterceptFling(boolean flag) {
            return false;
        }
    }

    public static class InterceptScrollLister {
        public InterceptScrollLister() {
        }

        public boolean shouldInterceptScroll() {
            return false;
        }
    }

    public static class OnScrollChangedCallback {
        public OnScrollChangedCallback() {
        }

        public void onScrollChanged(int value, int value2) {
        }
    }

    public static class OnUpListener {
        public OnUpListener() {
        }

        public void onUp(boolean flag) {
        }
    }
}
