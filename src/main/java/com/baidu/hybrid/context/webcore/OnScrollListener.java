/*
 * Registered through IWebCoreProxy.setOnScrollListener; onScrollChanged gets the new position,
 * then the old one.
 */
package com.baidu.hybrid.context.webcore;

/**
 * Scroll events of a web core's view.
 */
public interface OnScrollListener {

    void onScrollChanged(int l, int t, int oldl, int oldt);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}
