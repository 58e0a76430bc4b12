/*
 * Shows a CustomGoUpPopupWindow holding a caller-supplied view under an anchor, and returns a
 * PopwindowDelegate whose onPopwindowDismiss closes that window. The window is already shown when
 * this returns, so the delegate only controls closing. With no Activity, nothing is shown and the
 * returned delegate does nothing.
 */
package com.baidu.newbridge.common;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.CustomGoUpPopupWindow;

public class PopWindowUtilsIpml implements IPopwindowUtils {
    @Override
    public PopwindowDelegate createPopwindow(Activity context, View anchorView, View view) {
        // Default result for a null context: a delegate around null, so calling its dismiss is a
        // no-op.
        PopwindowDelegate popwindowDelegate = createDelegate(null);
        if (context != null) {
            ViewUtils.prepareAnchorView(anchorView);
            final CustomGoUpPopupWindow popupWindow = new CustomGoUpPopupWindow(context, anchorView);
            popupWindow.setCustomView(view);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.allAlpha();
                }
            });
            popupWindow.show();
            // Replaces the no-op default, so a later onPopwindowDismiss closes this shown window.
            popwindowDelegate = createDelegate(popupWindow);
        }
        return popwindowDelegate;
    }

    private PopwindowDelegate createDelegate(final PopupWindow popupWindow) {
        PopwindowDelegate popwindowDelegate = new PopwindowDelegate() {
            @Override
            public void onPopwindowDismiss() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        return popwindowDelegate;
    }
}
