/*
 * Builds and shows a progress dialog whose window background is transparent, so only the inflated
 * progress layout is visible.
 */
package com.baidu.newbridge.login.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.baidu.newbridge.R;

public class ProgressDialogUtils {

    public static AlertDialog createDialog(Context context, boolean isTransparent, boolean cancelable) {
        // Without a context no dialog is built, so callers must handle null.
        if (context == null) {
            return null;
        }

        View lrLayout = View.inflate(context, R.layout.progress_dialog_layout, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        if (isTransparent) {
            // A dim amount of 0 leaves the screen behind the dialog undimmed.
            alertDialog.getWindow().setDimAmount(0);
        }
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(cancelable);
        try {
            alertDialog.show();
            // The content view is set after show() so the dialog's own layout setup, which runs
            // when it is shown, does not replace it.
            alertDialog.getWindow().setContentView(lrLayout);
        } catch (Exception e) {
            // If showing fails, the dialog is still returned to the caller.
            e.printStackTrace();
        }
        return alertDialog;
    }

}
