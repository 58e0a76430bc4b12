package com.baidu.newbridge.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.newbridge.factory.PopWindowFactory;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

/**
 * The message detail's "handle" button: opens the handling pop-up at the bottom of the page, or
 * closes it when it is open. Without a clicked view (after a rotation) the title bar anchors it.
 */
public class MsgBottomClick implements View.OnClickListener {
    private final Context context;
    private final View titleLayout;
    public BasePopWindow popupWindow;

    public MsgBottomClick(Context context, View titleLayout) {
        this.context = context;
        this.titleLayout = titleLayout;
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (popupWindow == null) {
            popupWindow = PopWindowFactory.createPopWindow((Activity) context, BasePopWindow.PopWindowStytle.HANDLER_POP);
        }
        if (popupWindow != null) {
            popupWindow.showViewBottomCenter(v != null ? v : titleLayout);
        }
    }
}
