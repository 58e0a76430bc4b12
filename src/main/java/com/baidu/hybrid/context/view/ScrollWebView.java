/*
 * WebView that passes over-scroll and scroll-change events to an optional OnScrollListener before
 * the default handling. It keeps the latest vertical scroll offset and the last input connection
 * it created, so callers can read both without tracking the events themselves.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import com.baidu.hybrid.context.webcore.OnScrollListener;

public class ScrollWebView extends WebView{
    private OnScrollListener mScrollListener;
    private InputConnection mInputConnection;
    private int mScrollDistance;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The listener sees the event before WebView applies it; with no listener set, only the
        // default handling runs.
        if(mScrollListener != null){
            mScrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(mScrollListener != null){
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        // Stores the new top offset; it stays 0 until the first scroll event.
        mScrollDistance = t;
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each new connection replaces the stored one; it is null until the system first asks for
        // one.
        mInputConnection = super.onCreateInputConnection(outAttrs);
        return mInputConnection;
    }

    public InputConnection getInputConnection(){
        return mInputConnection;
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // Only delegates, so the handling is unchanged.
        return super.requestChildRectangleOnScreen(child, rectangle, immediate);
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops the forwarding.
     */
    public void setOnScrollListener(OnScrollListener listener){
        mScrollListener = listener;
    }

    public int getScrollDistance(){
        return mScrollDistance;
    }
}
