/*
 * Shows a one-button popup built from its layout, centered over the anchor view, and makes the
 * host activity's window half-transparent when shown. findView must fill the button field before
 * setListener attaches its click handler. Tapping the button dismisses the popup, notifies the
 * optional delegate and reports the click to Sensors Data tracking.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VisitorTabTipPopWindow extends BasePopupWindow {

    private LinearLayout mLinearLayoutBtnOk;
    /**
     * Optional listener. With null, a tap only dismisses the popup and records the click.
     */
    private PopupWindowDelegate mDelegate;

    public VisitorTabTipPopWindow(Activity context, View anchor) {
        super(context, R.layout.popwindow_visitor_tab_tip, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findView() {
        // The cast requires the view with id ll_ok in this layout to be a LinearLayout.
        mLinearLayoutBtnOk = (LinearLayout) getViewById(R.id.ll_ok);

    }

    @Override
    protected void setListener() {
        mLinearLayoutBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the delegate is notified.
                dismiss();
                if (mDelegate != null) {
                    mDelegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void show() {
        // Dims the activity to 0.5 opacity before the popup appears centered on the anchor.
        setBackgroundAlpha(0.5f);
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Sets alpha on the activity window's attributes; setAttributes is what makes the new value
     * take effect.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Puts the activity window back to full opacity, undoing the 0.5 set in show.
     */
    public void allAlpha(){
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Single callback, invoked after the popup has been dismissed.
     */
    public interface PopupWindowDelegate {
        void onYesClick();
    }
}
