/*
 * Shows caller-supplied content in a full-width popup anchored to the bottom of the screen and
 * dims the activity behind it. The base class uses popup_simple_base, and findView finds the frame
 * that setCustomView fills. show sizes, dims and displays the window, allAlpha undoes the dim, and
 * dismiss notifies an optional listener before and after closing.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;

/**
 * 从底部弹出的PopupWindow
 */
public class CustomGoUpPopupWindow extends BasePopupWindow {
    private FrameLayout mContainerLayout;

    private OnPopupWindowListener listener;

    private boolean mCanDismissOnClickBackground;

    public CustomGoUpPopupWindow(Activity activity, View anchorView) {
        super(activity, R.layout.popup_simple_base, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        this.setTouchable(true);

        this.setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        mCanDismissOnClickBackground = true;

    }

    @Override
    protected void findView() {
        mContainerLayout = (FrameLayout) getViewById(R.id.container_layout);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void show() {
        // Width is the full display width; height keeps whatever value the window already holds.
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        this.setWidth(width);
        this.setHeight(getHeight());

        this.setFocusable(true);
        this.setTouchable(true);

        this.setOutsideTouchable(true);

        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Consumes every key event that reaches the anchor view by returning true.
        mAnchorView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });

        // Dims the activity window to half opacity until allAlpha restores it.
        setBackgroundAlpha(0.5f);

        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        // An alpha of exactly 1 clears FLAG_DIM_BEHIND, and any other value sets it. The edited
        // attributes take effect only once written back with setAttributes.
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        setBackgroundAlpha(1f);
    }

    @Override
    public void dismiss() {
        // The will-dismiss callback runs while the popup is still showing and did-dismiss runs
        // after it has closed. Both are skipped when no listener is set.
        if (listener != null) {
            listener.popupWindowWillDismiss();
        }

        super.dismiss();

        if (listener != null) {
            listener.popupWindowDidDismiss();
        }
    }

    /**
     * Needs findView to have run so the container exists. Each call adds another child rather than
     * replacing the previous one.
     */
    public void setCustomView(View customView) {
        mContainerLayout.addView(customView);
    }

    public interface OnPopupWindowListener {
        void popupWindowWillDismiss();

        void popupWindowDidDismiss();
    }
}
