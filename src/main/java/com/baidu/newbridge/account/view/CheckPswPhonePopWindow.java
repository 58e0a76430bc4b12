/*
 * Popup with a message and cancel and confirm buttons. findView looks up the three text views,
 * setListener wires them, and show dims the host activity's window to half opacity and centres the
 * popup over mAnchorView. Cancel dismisses the popup. Confirm only forwards to the delegate given
 * through setDelegate, if any, and leaves the popup open.
 */
package com.baidu.newbridge.account.view;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CheckPswPhonePopWindow extends BasePopupWindow {
    private PopupWindowDelegate delegate;
    private TextView mTvMsg;
    private TextView cancelButton;
    private TextView confirmButton;

    protected CheckPswPhonePopWindow() {
        super(null, 0, null, 0, 0);
    }

    @Override
    protected void findView() {
        mTvMsg = (TextView) getViewById(R.id.tv_msg);
        cancelButton = (TextView) getViewById(R.id.button_cancel);
        confirmButton = (TextView) getViewById(R.id.button_yes);
    }

    @Override
    protected void setListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a delegate, a confirm click does nothing beyond the analytics record.
                if (delegate != null) {
                    delegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void processLogic() {

    }


    @Override
    public void show() {
        // Dims the activity window behind the popup before showing it.
        setBackgroundAlpha(0.5f);
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window, content included.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0~1.0
        mActivity.getWindow().setAttributes(lp);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    public interface PopupWindowDelegate {
        void onYesClick();
    }

}
