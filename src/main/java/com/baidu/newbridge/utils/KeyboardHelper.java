/*
 * Hides or shows the soft keyboard through InputMethodManager and detects its visibility from
 * layout changes. hideKeyboard hides for each non-null view's window and clears its focus;
 * hideKeyboardForActivity passes the focused view, which may be null and is then skipped.
 * KeyboardVisibilityLayoutListener compares visible height on each global layout and reports
 * changes to its listener.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/** 此类管理与键盘相关的resources，比如检测屏幕是否因为弹出键盘而缩小或者隐藏键盘等等. */
public final class KeyboardHelper {

    /**
     * 隐藏activity中的键盘
     */
    public static void hideKeyboardForActivity(Activity activity) {
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * 隐藏键盘同时去掉编辑控件的焦点
     */
    public static void hideKeyboard(Context context, View... keyboardEditTexts) {
        if (keyboardEditTexts == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View editText : keyboardEditTexts) {
            if (null != editText) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                editText.clearFocus();
            }
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View editText) {
        if (editText == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }

    /**
     * 键盘是否显示的监听
     */
    public interface OnKeyboardShowListener {
        void onKeyboardVisibilityChanged(boolean isShowing);
    }

    private KeyboardHelper() {
    }

    /**
     * targetView and listener are set directly by package code and must be non-null before
     * registration, since onGlobalLayout dereferences both.
     */
    static final class KeyboardVisibilityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        View targetView;
        private int baselineHeightDiff = -1;
        private boolean keyboardShowing;
        KeyboardHelper.OnKeyboardShowListener listener;

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            this.targetView.getWindowVisibleDisplayFrame(r);
            // heightDiff is the root height minus the visible frame height; the first value seen
            // becomes the baseline and later values are measured against it.
            int heightDiff = this.targetView.getRootView().getHeight() - (r.bottom - r.top);
            if(this.baselineHeightDiff == -1) {
                this.baselineHeightDiff = heightDiff;
            }

            heightDiff -= this.baselineHeightDiff;
            // Above 100 px over baseline counts as shown, under 50 as hidden, and values between
            // keep the state, so root 2000, baseline 100 and a visible frame of 1200 give 700 and
            // report shown once.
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
}
