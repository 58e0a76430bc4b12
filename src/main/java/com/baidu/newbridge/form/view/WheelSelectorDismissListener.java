/*
 * Dismiss hook that calls allAlpha on a WheelSelectorPopupWindow; popupWindow must be assigned
 * before the popup is dismissed.
 */
package com.baidu.newbridge.form.view;

import android.widget.PopupWindow;

import com.baidu.newbridge.view.WheelSelectorPopupWindow;

class WheelSelectorDismissListener implements PopupWindow.OnDismissListener {
    WheelSelectorPopupWindow popupWindow;

    @Override
    public void onDismiss() {
        popupWindow.allAlpha();
    }
}
