/*
 * Callback for drag deltas, fling start and velocity, and scale around a focal point.
 */
package com.baidu.newbridge.view.photoview;

interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
