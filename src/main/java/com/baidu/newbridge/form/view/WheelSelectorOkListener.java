/*
 * Passes the value picked in a wheel popup on OK straight to a FormUiProtocol select callback;
 * callBack must be set before the click.
 */
package com.baidu.newbridge.form.view;

import com.baidu.newbridge.view.WheelSelectorPopupWindow;
import com.baidu.topsaler.customui.formmanager.view.FormUiProtocol;

class WheelSelectorOkListener implements WheelSelectorPopupWindow.PopupWindowDelegate {

    FormUiProtocol.UpdateSelectCallBack callBack;

    @Override
    public void onOkClick(String value) {
        callBack.onValueSelected(value);
    }
}
