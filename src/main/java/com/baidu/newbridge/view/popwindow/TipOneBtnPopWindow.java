/*
 * Shows a centred tip popup with one button, whose title, message and button text are set by the
 * caller. show dims the activity window. The button dismisses the popup and then calls onYesClick
 * on the delegate, if one is set. The setters write straight into views found by findView, so they
 * can only be used once the popup has been constructed.
 */
package com.baidu.newbridge.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TipOneBtnPopWindow extends BasePopupWindow{
        private TextView mTvMsg;
        private TextView mTvYes;
        private TextView mTvTitle;
        private PopupWindowDelegate mDelegate;

        public TipOneBtnPopWindow(Activity activity, View view) {
        super(activity, R.layout.popwindow_tips, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
            // Dismissing comes before the callback, so the delegate runs with the popup already
            // closed. With no delegate set, the button only closes the popup.
            mTvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (mDelegate != null) {
                        mDelegate.onYesClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
    }

    @Override
    protected void findView() {
        mTvMsg = (TextView) getViewById(R.id.tv_msg);
        mTvYes = (TextView) getViewById(R.id.tv_yes);
        mTvTitle = (TextView) getViewById(R.id.title_tv);
    }

    @Override
    public void show() {
        setBackgroundAlpha(0.5f);
        // The popup is centred in the anchor's window rather than placed at the bottom as in the
        // list popups.
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setFocusable(true); // 设置PopupWindow可获得焦点
        setOutsideTouchable(true); // 设置PopupWindow可触摸补popupwindow外围：true为可触摸，默认为false
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //制定透明度
        mActivity.getWindow().setAttributes(lp); //应用透明度
    }

    public void setMsg(String msg) {
        mTvMsg.setText(msg);
    }

    public interface PopupWindowDelegate {
        void onYesClick();
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setBtnText(String btn) {
        mTvYes.setText(btn);
    }

    /**
     * Undoes the 0.5 dimming set by show. The yes button does not call this, so the caller has to.
     */
    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.mDelegate = delegate;
    }

}
