/*
 * Pop-up contract: createPopwindow shows the view against the anchor and returns a
 * PopwindowDelegate, whose onPopwindowDismiss is the single dismissal hook.
 */
package com.baidu.newbridge.common;

import android.app.Activity;
import android.view.View;

/**
 * Shows a view in a pop-up window below an anchor view.
 */
public interface IPopwindowUtils {

    /**
     * Shows the view and returns the handle that dismisses it.
     */
    PopwindowDelegate createPopwindow(Activity context, View anchorView, View view);

    /**
     * Handle of a shown pop-up window.
     */
    interface PopwindowDelegate {
        void onPopwindowDismiss();
    }
}
