/*
 * Keeps at most one borderless, undimmed progress dialog per AffDialog instance. Showing a new
 * dialog dismisses the previous one, and dismissDialog clears it.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;

public class AffDialog {

    private AlertDialog mProgressDialog;

    public void showDialog(Activity activity, String text) {
        showCancelableDialog(activity, text, true);
    }

    public void showCancelableDialog(Activity activity, String text,
                                     final boolean cancelable) {
        // Passes visiableInfo as false, so the text given to showDialog or showCancelableDialog is
        // never displayed.
        showProgressDialog(activity, text, cancelable, false);
    }

    /**
     * 加载中提示框
     */
    public void showProgressDialog(Activity activity, String text,
                                   boolean cancelable, boolean visiableInfo) {
        // The old dialog is dismissed before the null-activity check, so a call with a null
        // activity still removes any current dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (activity == null) {
            return;
        }
        View root = View.inflate(activity, R.layout.bn_view_progress_dialog,
                null);
        TextView textView = (TextView) root.findViewById(R.id.progress_text);
        if (visiableInfo && !TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
        mProgressDialog = new AlertDialog.Builder(activity).create();
        mProgressDialog.getWindow().setDimAmount(0);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        try {
            mProgressDialog.show();
            // The custom view is set after show because AlertDialog installs its own layout while
            // showing, which would replace a view set earlier. The try block keeps a failed show,
            // such as on a finishing activity, from crashing.
            mProgressDialog.getWindow().setContentView(root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        // A dialog that exists but is not showing stays referenced until the next show replaces
        // it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mProgressDialog = null;
        }
    }

}
