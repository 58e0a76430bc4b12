/*
 * Shows a full-width guide popup at the top of the anchor's window, with a container where callers
 * add their own view through setCustomView. While the popup is shown, a key listener on the anchor
 * swallows every key event. dismiss removes that listener and notifies an optional listener before
 * and after the base dismissal. This class's setBackgroundAlpha also toggles the window's
 * dim-behind flag: it clears the flag at full opacity and adds it for any other alpha.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;

public class GuidePopWindow extends BasePopupWindow {
    private boolean mCanDismissOnClickBackground;
    private OnPopupWindowListener mOnPopupWindowListener;
    /**
     * 此内容可以替换为自定义的View
     */
    private FrameLayout mContainerLayout;

    public GuidePopWindow(Activity context, View anchorView) {
        super(context, R.layout.view_dealpage_guide, anchorView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Focus and touch settings made here are applied again in show, so they are in place at
        // showing time even if a caller changed them in between.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Making the anchor focusable in touch mode lets it hold focus, and with it the key events
        // that the listener in show swallows.
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        mCanDismissOnClickBackground = true;
    }

    @Override
    protected void findView() {
        mContainerLayout = (FrameLayout) getViewById(R.id.fly_popup_content);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
    }


    @Override
    public void show() {
        int popWidth = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        int popHeight = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(popWidth);
        // Width is forced to the display width, while the height keeps whatever value is already
        // set.
        setHeight(getHeight());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Returning true consumes every key event on the anchor. dismiss() removes this
        // listener.
        mAnchorView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // Full opacity also clears FLAG_DIM_BEHIND, so the window behind the guide is not dimmed.
        setBackgroundAlpha(1.0f);
        // Gravity.TOP with zero offsets places the popup against the top edge of the anchor's
        // window.
        showAtLocation(mAnchorView, Gravity.TOP, 0, 0);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha float
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // 获取当前窗口的WindowManager.LayoutParams
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // 设置背景图片的透明度
        lp.alpha = bgAlpha;
        // Only exactly 1 clears the flag; any other value, even 0.99f, adds it.
        if (bgAlpha == 1) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    @Override
    public void dismiss() {
        // The before-callback runs while the key listener is still attached and the popup is still
        // open.
        if (mOnPopupWindowListener != null) {
            mOnPopupWindowListener.popupWindowWillDismiss();
        }
        mAnchorView.setOnKeyListener(null);
        super.dismiss();
        if (mOnPopupWindowListener != null) {
            // The after-callback runs only once super.dismiss() has returned.
            mOnPopupWindowListener.popupWindowDidDismiss();
        }
    }

    public void setOnPopupWindowListener(OnPopupWindowListener onPopupWindowListener) {
        mOnPopupWindowListener = onPopupWindowListener;
    }


    public void setCanDismissOnClickBackground(boolean canDismissOnClickBackground) {
        mCanDismissOnClickBackground = canDismissOnClickBackground;
    }

    private void refreshContent() {
        int popWidth = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        setWidth(popWidth);
    }

    /**
     * 将自定义的View设置进容器
     *
     * @param customView
     */
    public void setCustomView(View customView) {
        // Views are appended, not replaced, so calling this twice stacks both views in the
        // FrameLayout. It relies on findView having set mContainerLayout, and Android rejects a
        // view that already has a parent.
        mContainerLayout.addView(customView);
    }


    public interface OnPopupWindowListener {
        /**
         * 即将消失的时候回调
         */
        void popupWindowWillDismiss();

        /**
         * 已经消失的时候回调
         */
        void popupWindowDidDismiss();
    }

}
