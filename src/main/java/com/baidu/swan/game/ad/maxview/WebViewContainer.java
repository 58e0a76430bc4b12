/*
 * FrameLayout subclass holding a set of values, each with a setter. They are a current and a
 * minimum top margin, a top limit, a minimum fling velocity, an upward velocity ratio, a style and
 * a flag for moves at the top, plus three optional listeners. The nested listener classes are
 * concrete, with defaults that answer false or do nothing, so a caller overrides only the methods
 * it needs.
 */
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

    /**
     * Every field starts at its Java default (0, 0f, false or null) until a setter runs, so
     * getMinTopMargin and getTopMargin return 0 on a fresh view.
     */
    private boolean handleTopYMove;
    private WebViewContainer.InterceptFlingListener interceptFlingListener;
    private WebViewContainer.InterceptScrollLister interceptScrollLister;
    private int minFlingVelocity;
    private int minTopMargin;
    private WebViewContainer.OnUpListener onUpListener;
    private int style;
    private int topLimit;
    private int topMargin;
    private float upYVelocityRatio;

    public int getMinTopMargin() {
        return minTopMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setHandleTopYMove(boolean handleTopYMove) {
        this.handleTopYMove = handleTopYMove;
    }

    public void setInterceptFlingListener(WebViewContainer.InterceptFlingListener interceptFlingListener) {
        this.interceptFlingListener = interceptFlingListener;
    }

    public void setInterceptScrollLister(WebViewContainer.InterceptScrollLister interceptScrollLister) {
        this.interceptScrollLister = interceptScrollLister;
    }

    public void setMinFlingVelocity(int minFlingVelocity) {
        this.minFlingVelocity = minFlingVelocity;
    }

    public void setMinTopMargin(int minTopMargin) {
        this.minTopMargin = minTopMargin;
    }

    public void setOnUpListener(WebViewContainer.OnUpListener onUpListener) {
        this.onUpListener = onUpListener;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setUpYVelocityRatio(float upYVelocityRatio) {
        this.upYVelocityRatio = upYVelocityRatio;
    }

    public static class InterceptFlingListener {
        public InterceptFlingListener() {
        }

        /**
         * Returns false for either argument unless a subclass overrides it.
         */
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

    /**
     * Implements the platform's View.OnScrollChangeListener, whose callback exists only from API
     * level 23. Both methods do nothing by default, and onScrollChanged is an extra two-int hook
     * outside that interface.
     */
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
