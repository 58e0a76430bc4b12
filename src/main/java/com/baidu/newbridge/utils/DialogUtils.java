/*
 * Builds, shows and returns two kinds of dialog, so the caller keeps a handle to dismiss them
 * later. The loading dialog is a bare spinner on a transparent window that only the caller can
 * close. The tip dialog has confirm and cancel buttons, and each button closes the dialog before
 * it tells the optional callback.
 */
package com.baidu.newbridge.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.baidu.newbridge.view.CustomAlertDialog;

/**
 * The app's common dialogs: a loading spinner and a confirm-or-cancel tip.
 */
public class DialogUtils {

    /**
     * Told which of the two buttons closed a tip dialog; the button listeners below are its only
     * callers.
     */
    public interface TipDialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shows a spinner that the back key cannot close; the caller dismisses it when its work ends.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A bare ProgressBar is the whole content, so no text or title shows.
        dialog.setContentView(new ProgressBar(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the spinner visible over the page.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showTipDialog(Context context, String title, String message,
                                       final TipDialogCallback callback) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before the callback runs; with a null callback the button only
                // closes it.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // Returned after show so the caller can also dismiss it.
        CustomAlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
