package com.baidu.newbridge.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardHelper$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    View targetView;
    private int baselineHeightDiff = -1;
    private boolean keyboardShowing;
    KeyboardHelper.OnKeyboardShowListener listener;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.targetView.getWindowVisibleDisplayFrame(r);
        // Root height minus visible frame height. The first value seen while baselineHeightDiff is
        // -1 becomes the baseline and is subtracted from later ones.
        int heightDiff = this.targetView.getRootView().getHeight() - (r.bottom - r.top);
        if(this.baselineHeightDiff == -1) {
            this.baselineHeightDiff = heightDiff;
        }

        heightDiff -= this.baselineHeightDiff;
        // Shown above 100 px, hidden only below 50, so changes in between never toggle. The
        // listener fires only on state changes. Baseline 60 and diff 900 gives 840, so shown.
        if(heightDiff > 100) {
            if(!this.keyboardShowing) {
                this.keyboardShowing = true;
                this.listener.onKeyboardVisibilityChanged(true);
            }
        } else if(heightDiff < 50 && this.keyboardShowing) {
            this.keyboardShowing = false;
            this.listener.onKeyboardVisibilityChanged(false);
        }

    }
}
