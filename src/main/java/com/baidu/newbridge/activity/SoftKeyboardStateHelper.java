/*
 * Watches layout passes of a root view and tells listeners when the soft keyboard appears or goes
 * away, judged by how much of the root view the visible window frame no longer covers. It reacts
 * only once registered as a global layout listener.
 */
package com.baidu.newbridge.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private List<SoftKeyboardStateListener> listeners;
    private View activityRootView;
    private boolean isSoftKeyboardOpened;

    private int keyboardHeight;

    public SoftKeyboardStateHelper(View activityRootView, List<SoftKeyboardStateListener> listeners) {
        this.activityRootView = activityRootView;
        this.listeners = listeners;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);

        // Example: a 1920 px root with a visible frame 1200 px tall gives 720, which is reported
        // as the keyboard height.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // Only state changes notify: a gap above 100 opens, below 100 closes, and exactly 100
        // leaves the state as it was.
        if (!isSoftKeyboardOpened && heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff < 100) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        this.keyboardHeight = keyboardHeightInPx;
        // Null entries in the caller-supplied list are skipped.
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
