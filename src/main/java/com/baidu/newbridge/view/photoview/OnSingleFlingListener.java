package com.baidu.newbridge.view.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when the Photo is experiencing a fling
 */
public interface OnSingleFlingListener {

    /**
     * A callback to receive a fling notification.
     *
     * @param e1         MotionEvent that triggered the first onDown
     * @param e2         MotionEvent that triggered the current onMove
     * @param velocityX  Horizontal velocity component, in pixels per second
     * @param velocityY  Vertical velocity component, in pixels per second
     * @return whether the fling was handled
     */
    boolean onFling(MotionEvent e1, MotionEvent e2,
                    float velocityX, float velocityY);

}
