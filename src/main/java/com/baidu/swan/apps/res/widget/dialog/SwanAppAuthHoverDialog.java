/*
 * Builds a bottom-anchored, full-width alert dialog with no title, divider or close button, plus a
 * builder whose overridden setters keep returning this builder type. The constructor sets up the
 * window before anything is shown, and onCreate restyles the parent's builder once the parent's
 * own creation has run. The nested listeners drive button clicks in a fixed order: notify the
 * dialog, dismiss it, optionally store the checkbox state, call the caller's listener, then report
 * the click to Sensors Data analytics.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.storage.sp.SwanAppSpHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwanAppAuthHoverDialog extends SwanAppAlertDialog {

    /**
     * Window gravity, size and animation are applied here, so they are in place before the first
     * show.
     */
    protected SwanAppAuthHoverDialog(Context context) {
        super(context, R.style.BottomDialogTheme);
        setImmersionEnabled(false);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The builder is restyled only after the parent's onCreate, so these settings apply on top
        // of whatever the parent set up.
        super.onCreate(savedInstanceState);
        getBuilder().setBackgroundRes(R.drawable.auth_dialog_background)
                .setFullWidth(true)
                .setDividerVisible(false)
                .hideTitle(true)
                .setShowClose(false);
    }

    public interface AuthHoverListener {

    }

    public static class Builder extends SwanAppAlertDialog.Builder{
        /**
         * The checkbox whose checked state the negative-button listeners store, and whose label
         * CheckBoxLabelListener swaps.
         */
        CheckBox checkBox;
        /**
         * Gates the preference write: the checkbox state is stored only when this is true.
         */
        boolean showCheckBox;

        protected SwanAppAuthHoverDialog createDialog(Context context) {
            return new SwanAppAuthHoverDialog(context);
        }

        protected Builder(Context context) {
            super(context);
        }

        /**
         * The cast holds when the parent's create builds its dialog through newDialog, which this
         * builder routes to createDialog.
         */
        public SwanAppAuthHoverDialog build() {
            return (SwanAppAuthHoverDialog) super.create();
        }

        /**
         * This override and setOnCancelListener call each other, but setOnCancelListener goes to
         * the parent's version, so either entry point ends after one hop and the caller gets this
         * builder back.
         */
        @Override
        public SwanAppAlertDialog.Builder setDialogOnCancelListener(DialogInterface.OnCancelListener listener) {
            return setOnCancelListener(listener);
        }

        public SwanAppAuthHoverDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            super.setDialogOnCancelListener(listener);
            return this;
        }

        public SwanAppAuthHoverDialog.Builder setCancelable(boolean cancelable) {
            super.setDialogCancelable(cancelable);
            return this;
        }

        /**
         * Same pairing as the cancel listener: setCancelable calls the parent's version, which
         * ends the call chain.
         */
        @Override
        public SwanAppAlertDialog.Builder setDialogCancelable(boolean cancelable) {
            return setCancelable(cancelable);
        }

        @Override
        protected SwanAppAlertDialog newDialog(Context context) {
            return this.createDialog(context);
        }

        /**
         * build calls the parent's create directly, so routing create through build does not
         * recurse.
         */
        @Override
        public SwanAppAlertDialog create() {
            return this.build();
        }

        /**
         * Each toggle switches the checkbox text between the checked and unchecked strings, then
         * reports the click to analytics.
         */
        static class CheckBoxLabelListener implements CompoundButton.OnCheckedChangeListener {
            SwanAppAuthHoverDialog.Builder builder;

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                builder.checkBox.setText(isChecked ? R.string.auth_checkbox_checked : R.string.auth_checkbox_unchecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(button);
            }
        }

        /**
         * Negative-button handler. When the checkbox is shown, it stores the checkbox's current state
         * as the deny flag.
         */
        static class AlwaysDenyNegativeClickListener implements View.OnClickListener {

            SwanAppAuthHoverDialog.Builder builder;
            DialogInterface.OnClickListener clickListener;

            @Override
            public void onClick(View view) {
                builder.mDialog.onButtonClicked(DialogInterface.BUTTON_NEGATIVE);
                builder.mDialog.dismiss();
                if(builder.showCheckBox) {
                    // Whatever state the checkbox holds at click time is written, so unchecking it
                    // stores false rather than leaving an older true.
                    SwanAppSpHelper.getInstance().putBoolean("request_draw_overlays_deny", builder.checkBox.isChecked());
                }

                if(clickListener != null) {
                    clickListener.onClick(builder.mDialog,  DialogInterface.BUTTON_NEGATIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        /**
         * Runs the same steps as AlwaysDenyNegativeClickListener: notify, dismiss, store the
         * checkbox state when shown, call back, then track.
         */
        static class CheckedDenyNegativeClickListener implements View.OnClickListener {

            SwanAppAuthHoverDialog.Builder builder;
            DialogInterface.OnClickListener clickListener;

            @Override
            public void onClick(View view) {
                builder.mDialog.onButtonClicked( DialogInterface.BUTTON_NEGATIVE);
                builder.mDialog.dismiss();
                if(builder.showCheckBox) {
                    SwanAppSpHelper.getInstance().putBoolean("request_draw_overlays_deny", builder.checkBox.isChecked());
                }

                if(clickListener != null) {
                    clickListener.onClick(builder.mDialog,  DialogInterface.BUTTON_NEGATIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        static class PositiveClickListener implements View.OnClickListener {

            SwanAppAuthHoverDialog.Builder builder;
            DialogInterface.OnClickListener clickListener;

            @Override
            public void onClick(View view) {
                // The dialog is notified and dismissed before the caller's listener runs, so the
                // callback sees a dismissed dialog.
                builder.mDialog.onButtonClicked( DialogInterface.BUTTON_POSITIVE);
                builder.mDialog.dismiss();
                if(clickListener != null) {
                    clickListener.onClick(builder.mDialog, DialogInterface.BUTTON_POSITIVE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
