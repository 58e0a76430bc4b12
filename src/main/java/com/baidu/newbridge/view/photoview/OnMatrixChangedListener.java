package com.baidu.newbridge.view.photoview;

import android.graphics.RectF;

/**
 * Receives the drawable's new on-screen bounds after each matrix change.
 */
public interface OnMatrixChangedListener {
    /**
     * Callback for when the Matrix displaying the Drawable has changed. This
     * could be because the View's bounds have changed, or the user has zoomed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);
}
