/*
 * Builds, shows and returns a transparent AlertDialog holding a loading layout. The caller keeps
 * it to dismiss later, and QuestionnaireDialog reuses it across submits.
 */
package com.baidu.newbridge.questionnaire.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 提交反馈的弹窗
 */
public class UploadingDialog {

    public static AlertDialog createUploadingDialog(Context context, boolean canCancelBg, boolean canCancelDialog) {
        // A null context yields null instead of a dialog.
        if (context == null) {
            return null;
        }
        View uploadingView = View.inflate(context, 2131493715, null);
        AlertDialog mDialog = new AlertDialog.Builder(context).create();
        // canCancelBg set to true turns off dimming of the screen behind; canCancelDialog decides
        // whether back can cancel.
        if (canCancelBg) {
            mDialog.getWindow().setDimAmount(0);
        }
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCancelable(canCancelDialog);
        // The dialog is shown before its content view is set. If showing throws, the error is
        // printed and the dialog is still returned.
        try {
            mDialog.show();
            mDialog.getWindow().setContentView(uploadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDialog;
    }
}
