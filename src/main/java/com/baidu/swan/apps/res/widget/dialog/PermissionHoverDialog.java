/*
 * Builds a permission prompt on top of SwanAppAlertDialog that sits at the bottom of the screen at
 * full width. Its content is an inflated custom layout with a title, a message, a checkbox and two
 * buttons of its own, used in place of the base dialog's title and buttons. The Builder inflates
 * that layout in its constructor and keeps references to its views. Its listeners pass the
 * checkbox state (1 checked, 0 unchecked) as the "which" argument of
 * DialogInterface.OnClickListener. create() goes through buildDialog() and the createDialog hook
 * so that a PermissionHoverDialog is produced, and onCreate then turns off the base dialog's
 * title, buttons and divider.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.view.decorate.SwanAppDialogDecorate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PermissionHoverDialog extends SwanAppAlertDialog {

    protected PermissionHoverDialog(Context context) {
        super(context, R.style.HoverDialogTheme);

        setImmersionEnabled(false);

        // 对话框贴底显示，宽度占满屏幕
        final Window window = getWindow();
        // getWindow() may return null, so the bottom gravity, full-width layout and enter/exit
        // animation are applied only when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.HoverDialogAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, so these builder settings are layered on top of the base
        // setup. The base title, buttons and divider are hidden because the custom layout supplies
        // its own.
        getBuilder().setBackgroundRes(R.drawable.hover_dialog_background)
                .setFullWidthLayout(true)
                .setButtonsVisible(false)
                .hideTitle(true)
                .setDividerVisible(false);
    }

    public static class Builder extends SwanAppAlertDialog.Builder {
        private TextView mTitleView;
        private TextView mMsgView;
        private CheckBox mCheckboxView;
        private LinearLayout mExtraLayout;
        private LinearLayout mContentLayout;
        private TextView mLeftButton;
        private TextView mRightButton;
        public Builder(Context context) {
            super(context);

            setDecorate(new SwanAppDialogDecorate());
            ViewGroup customView =
                    (ViewGroup) LayoutInflater.from(context).inflate(R.layout.permission_hover_dialog, getCustomViewContainer(), false);
            setCustomView(customView);

            mContentLayout = (LinearLayout) customView.findViewById(R.id.permission_content_layout);
            mLeftButton = (TextView) customView.findViewById(R.id.permission_left_button);
            mRightButton = (TextView) customView.findViewById(R.id.permission_right_button);
            mExtraLayout = (LinearLayout) customView.findViewById(R.id.permission_extra_layout);
            mCheckboxView = (CheckBox) customView.findViewById(R.id.permission_checkbox);
            mTitleView = (TextView) customView.findViewById(R.id.permission_title);
            mMsgView = (TextView) customView.findViewById(R.id.permission_message);

            // Puts the selector drawable on the checkbox's left side as its visible check mark.
            mCheckboxView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.permission_checkbox_selector), null, null, null);
            // 不需要额外的布局
            mExtraLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
            mCheckboxView.setVisibility(View.VISIBLE);

            // With the dialog not cancelable, the back key and outside touches do not close it.
            // Back presses are reported only through setOnBackKeyListener.
            this.mDialog.setCancelable(false);
        }

        @Override
        protected SwanAppAlertDialog onCreateDialog(Context context) {
            return createDialog(context);
        }

        /**
         * This is an overridable factory, so a subclass can supply its own PermissionHoverDialog
         * subtype.
         */
        protected PermissionHoverDialog createDialog(Context context) {
            return new PermissionHoverDialog(context);
        }

        @Override
        public SwanAppAlertDialog create() {
            return buildDialog();
        }

        public PermissionHoverDialog buildDialog() {
            // The cast depends on the base create() returning the dialog made through
            // onCreateDialog, which here is always createDialog's PermissionHoverDialog.
            return (PermissionHoverDialog) super.create();
        }

        public Builder setOnBackKeyListener(final DialogInterface.OnClickListener clickListener) {
            // Only a back key release with repeat count 0 is reported, so holding the key fires
            // once. The event is consumed only when a listener was given; otherwise false lets
            // default key handling continue.
            super.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // 返回键抬起时回调监听器
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK &&
                            event.getRepeatCount() == 0) {
                        if (clickListener != null) {
                            // The "which" slot carries the checkbox state; for example, a ticked
                            // box gives 1.
                            clickListener.onClick(dialogInterface, getCheckedState());
                            return true;
                        }
                    }
                    return false;
                }
            });
            return this;
        }

        public Builder setLeftButtonListener(final DialogInterface.OnClickListener clickListener) {
            mLeftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The click only forwards to the listener, so the dialog stays open unless
                        // the listener dismisses mDialog.
                        clickListener.onClick(mDialog, getCheckedState());
                    }
                    // The analytics click is recorded after the callback, including when no
                    // listener was set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return this;
        }

        public Builder setRightButtonListener(final DialogInterface.OnClickListener clickListener) {
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(mDialog, getCheckedState());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return this;
        }

        @Override
        public Builder setOnShowListener(final DialogInterface.OnShowListener showListener) {
            // The wrapper lets a null listener be passed without a null check at show time.
            super.setOnShowListener(new DialogInterface.OnShowListener(){
                @Override
                public void onShow(DialogInterface dialog) {
                    if (showListener != null){
                        showListener.onShow(dialog);
                    }
                }
            });
            return this;
        }

        @Override
        public Builder setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
            // As with the show listener, a null dismissListener is tolerated by the wrapper.
            super.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            return this;
        }

        public Builder setTitle(String title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            mMsgView.setText(message);
            return this;
        }

        private int getCheckedState() {
            // Maps the checkbox to 1 or 0 for the listeners' int argument.
            return mCheckboxView.isChecked() ? 1 : 0;
        }
    }
}
