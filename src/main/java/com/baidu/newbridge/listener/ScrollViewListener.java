/*
 * Callback with one method that receives the scrolled view plus its new and old scroll offsets.
 */
package com.baidu.newbridge.listener;

import com.baidu.newbridge.view.component.ObservableScrollView;

/**
 * Told each time an {@link ObservableScrollView} scrolls.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
