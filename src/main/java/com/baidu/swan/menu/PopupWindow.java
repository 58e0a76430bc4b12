package com.baidu.swan.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

public class PopupWindow {
    public PopupWindow() {
    }

    public PopupWindow(Context context) {
    }

    public void dismiss() {
    }

    public SwanAppMenuPopWindow getContentView() {
        return null;
    }

    public boolean isShowing() {
        return false;
    }

    public void setBackgroundDrawable(ColorDrawable colorDrawable) {
    }

    public void setClippingEnabled(boolean flag) {
    }

    public void setContentView(FrameLayout frameLayout) {
    }

    public void setFocusable(boolean flag) {
    }

    public void setHeight(int value) {
    }

    public void setLayoutInScreenEnabled(boolean flag) {
    }

    public void setOutsideTouchable(boolean flag) {
    }

    public void setWidth(int value) {
    }

    public void showAtLocation(View view, int value, int value2, int value3) {
    }

    public void update() {
    }

    public static class OnDismissListener {
        public OnDismissListener() {
        }

        public void onDismiss() {
        }
    }
}
