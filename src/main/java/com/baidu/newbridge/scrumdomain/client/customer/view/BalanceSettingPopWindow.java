/*
 * Shows a centered confirmation popup with yes and cancel buttons and a checkbox, and dims the
 * host activity window while it is shown. findView looks up the four views and setListener wires
 * them. Each button dismisses the popup and then passes the choice to the optional delegate set
 * through setDelegate. Tapping the surrounding row toggles the checkbox, and the checkbox's change
 * listener then reports to the delegate, so row taps and direct taps reach the delegate the same
 * way. allAlpha restores the window opacity that show lowers.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 余额设置的提示框
 */
public class BalanceSettingPopWindow extends BasePopupWindow {

    private LinearLayout checkLayout;
    private TextView cancelView;
    private TextView yesView;
    private CheckBox checkBox;
    /**
     * Optional receiver of the user's choices; every handler checks it for null, so the popup
     * works without one.
     */
    private PopupWindowDelegate delegate;

    public BalanceSettingPopWindow(Activity context, View anchorView) {
        super(context, 2131493536, anchorView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void findView() {
        checkLayout = (LinearLayout) getViewById(R.id.check_layout);
        cancelView = (TextView) getViewById(R.id.cancel);
        yesView = (TextView) getViewById(R.id.yes);
        checkBox = (CheckBox) getViewById(R.id.checkBox);
    }

    @Override
    protected void setListener() {
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal runs before the delegate call, so the delegate is notified after the
                // popup has been asked to close.
                dismiss();
                if (delegate != null) {
                    delegate.onYesClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (delegate != null) {
                    delegate.onCancelClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flips the state; the delegate is notified by the checkbox's change listener
                // below, not here.
                checkBox.setChecked(!checkBox.isChecked());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The delegate receives the opposite of the box state: checked sends false and
                // unchecked sends true.
                if (checkBox.isChecked() && delegate != null) {
                    delegate.onCheckedChange(false);
                } else if (!checkBox.isChecked() && delegate != null) {
                    delegate.onCheckedChange(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }

    @Override
    public void show() {
        setBackgroundAlpha(0.5f);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Showing is posted to the anchor's message queue, so when show runs on the main thread
        // the drawable, focus and outside-touch settings below are applied before the window
        // appears.
        mAnchorView.post(new Runnable() {
            @Override
            public void run() {
                showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
            }
        });
        // 设置背景透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置不可获取焦点
        setFocusable(false);
        // 设置弹窗外不可触摸
        setOutsideTouchable(false);
    }

    /**
     * Changes the alpha of the whole activity window, not the popup; 0.5 from show halves its
     * opacity and 1.0 restores it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        //   0.0-1.0
        params.alpha = alpha;
        mActivity.getWindow().setAttributes(params);
    }

    /**
     * Restores full opacity after show has dimmed the activity window.
     */
    public void allAlpha() {
        setBackgroundAlpha(1.0f);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    public interface PopupWindowDelegate {

        void onYesClick();

        void onCancelClick();

        void onCheckedChange(boolean isCheck);

    }


}
