/*
 * Shows a popup that matches its parent in both dimensions and hosts a HybridView. The view is
 * exposed through a public field and getHybridContentView so callers can load content into it. The
 * delegate can be passed to the constructor or replaced later with setDelegate. The close button
 * dismisses the popup and then calls onCloseClicked if a delegate is set. show dims the host
 * window to half opacity and places the popup at the bottom of the anchor's window.
 */
package com.baidu.newbridge.view.popwindow;

import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.hybrid.context.HybridView;
import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class GeneralWebPopupWindow extends BasePopupWindow {
    /**
     * 关闭按钮
     */
    private LinearLayout mCloseBtn;

    public HybridView hybridContentView;

    /**
     * 代理
     */
    private PopupWindowDelegate mDelegate;

    public GeneralWebPopupWindow(Activity context, View anchorView, PopupWindowDelegate delegate) {
        super(context, R.layout.view_general_popupwindow, anchorView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The close listener reads mDelegate only when clicked, so a delegate stored here or
        // swapped later through setDelegate is the one notified.
        mDelegate = delegate;
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    protected void findView() {
        mCloseBtn = (LinearLayout) getViewById(R.id.ll_close);
        hybridContentView = (HybridView) getViewById(R.id.hybrid_content_view);
    }

    @Override
    protected void processLogic() {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the delegate runs, so onCloseClicked sees it
                // already closed.
                dismiss();
                if (mDelegate != null) {
                    mDelegate.onCloseClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    protected void setListener() {

    }


    @Override
    public void show() {
        setBackgroundAlpha(0.5f);
        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the window that
        // holds mAnchorView.
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha float
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // 获取当前窗口的WindowManager.LayoutParams
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // 设置背景图片的透明度
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha() {
        // Sets the host window back to fully opaque, undoing the 0.5 that show applied.
        setBackgroundAlpha(1.0f);
    }

    public HybridView getHybridContentView() {
        return hybridContentView;
    }

    public interface PopupWindowDelegate {
        /**
         * 回调
         */
        void onCloseClicked();

    }
}
