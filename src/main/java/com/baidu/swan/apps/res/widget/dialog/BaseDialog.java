/*
 * Dialog that can turn on the immersive status bar when shown. While an immersive window is being
 * shown it is marked not focusable, and focus is allowed again as soon as super.show returns.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.baidu.swan.apps.view.Immersion.SwanAppImmersionHelper;

/**
 * 小程序内部基础Dialog封装
 */
public class BaseDialog extends Dialog {

    /**
     * Starts as the helper's support flag, so platforms without immersion support never turn it
     * on.
     */
    private boolean immersionEnabled = SwanAppImmersionHelper.SUPPORT_IMMERSION;

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 动态支持沉浸式状态栏
     */
    public void setImmersionEnabled(boolean enabled) {
        // An enable request is ANDed with platform support; disabling only stops future
        // setImmersive calls and does not undo one already made.
        immersionEnabled = SwanAppImmersionHelper.SUPPORT_IMMERSION && enabled;
    }

    @Override
    public void show() {
        if (immersionEnabled) {
            SwanAppImmersionHelper.setImmersive(this);
        }

        // Checked on its own rather than taken from immersionEnabled, so a window made immersive
        // elsewhere gets the same focus handling.
        boolean disabled = SwanAppImmersionHelper.isImmersive(this);
        if (disabled) {
            // 显示期间暂时设为不可获取焦点
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
        }

        super.show();

        if (disabled) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
