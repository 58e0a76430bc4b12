/*
 * A WebView whose onTouchEvent returns false without calling WebView's own handler, so touches
 * never scroll the page and are passed back to the parent views.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * @desc 不可触碰的webView
 */
public class NoScrollWebView extends WebView {
    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
