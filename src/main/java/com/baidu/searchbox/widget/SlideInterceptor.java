/*
 * A single-method callback that a slide-to-close container asks with the current motion event.
 */
package com.baidu.searchbox.widget;

import android.view.MotionEvent;

/**
 * Asked by a slide-to-close container whether a touch may start closing the page.
 */
public interface SlideInterceptor {
    boolean isSlidable(MotionEvent motionEvent);
}
