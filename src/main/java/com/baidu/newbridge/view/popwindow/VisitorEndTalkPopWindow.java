/*
 * Shows a popup built from its layout, centered over the anchor view, while the host activity's
 * window is made half-transparent. Its two buttons, found in findView, get their listeners in
 * setListener, so findView has to run first or setListener dereferences null fields. Either button
 * dismisses the popup, restores full window opacity, passes the choice to the optional delegate
 * and then reports the click to Sensors Data tracking.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class VisitorEndTalkPopWindow extends BasePopupWindow {

    /**
     * Found under the ll_ok id and cast to TextView, so the layout must hold a TextView there.
     */
    private TextView mLinearLayoutBtnOk;
    private TextView mLinearLayoutBtnCancel;
    /**
     * Optional listener. While it is null, both buttons still dismiss the popup and restore
     * opacity.
     */
    private PopupWindowDelegate mDelegate;

    public VisitorEndTalkPopWindow(Activity context, View anchor) {
        super(context, R.layout.popwindow_visitor_end_talk, anchor, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findView() {
        mLinearLayoutBtnOk = (TextView) getViewById(R.id.ll_ok);
        mLinearLayoutBtnCancel = (TextView) getViewById(R.id.tv_cancel);

    }

    @Override
    protected void setListener() {
        // Opacity is reset to 1.0 before the delegate runs, so any screen change the delegate
        // makes starts from an undimmed activity.
        mLinearLayoutBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                allAlpha();
                if (mDelegate != null) {
                    mDelegate.onCancelClick();
                }
                // Tracking runs after the delegate, so an exception thrown by the delegate skips
                // this report.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLinearLayoutBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                allAlpha();
                if (mDelegate != null) {
                    mDelegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * The window is dimmed before showAtLocation and then made focusable and outside-touchable.
     */
    @Override
    public void show() {
        setBackgroundAlpha(0.5f);
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The change is written to the activity window's attributes and applied with setAttributes. A
     * value of 0.5 renders the whole activity window at half opacity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void allAlpha(){
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Implemented by the host to learn which of the two buttons ended the popup.
     */
    public interface PopupWindowDelegate {
        void onYesClick();
        void onCancelClick();
    }
}
