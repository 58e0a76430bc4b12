package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class WebViewContainer extends FrameLayout {
    public WebViewContainer(Context context) {
        super(context);
    }

    public WebViewContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WebViewContainer(Context context, AttributeSet attributeSet, int value) {
        super(context, attributeSet, value);
    }

    public int getMinTopMargin() {
        return 0;
    }

    public int getTopMargin() {
        return 0;
    }

    public void setHandleTopYMove(boolean flag) {
    }

    public void setInterceptFlingListener(WebViewContainer.InterceptFlingListener interceptFlingListener) {
    }

    public void setInterceptScrollLister(WebViewContainer.InterceptScrollLister interceptScrollLister) {
    }

    public void setMinFlingVelocity(int value) {
    }

    public void setMinTopMargin(int value) {
    }

    public void setOnUpListener(WebViewContainer.OnUpListener onUpListener) {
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

    public static class OnScrollChangedCallback implements View.OnScrollChangeListener {
        public OnScrollChangedCallback() {
        }

        public void onScrollChange(View view, int value, int value2, int value3, int value4) {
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
