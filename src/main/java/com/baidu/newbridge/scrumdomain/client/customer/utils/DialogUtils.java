/*
 * Shows a titled confirm/cancel dialog whose message is a styled TextView and passes the button
 * choice to a callback. Each button handler dismisses the dialog first, then notifies the callback
 * if there is one, then reports the click to Sensors analytics.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.view.AffCustomDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class DialogUtils {

    /**
     * 显示操作提示弹框
     */
    public static void showTipDialog(Context context, String title, String tip, TipDialogCallback callback) {
        TextView messageView = new TextView(context);
        messageView.setText(tip);
        messageView.setTextSize(16);
        messageView.setLineSpacing(10, 1);
        messageView.setTextColor(Color.parseColor("#FF555555"));
        AffCustomDialog.MessageViewDialog dialog = new AffCustomDialog.MessageViewDialog(context, messageView);
        dialog.setTitle(title);
        dialog.setCancelBtn("取消", v -> onCancelClicked(dialog, callback, v));
        dialog.setConfirmBtn("确定", v -> onConfirmClicked(dialog, callback, v));
        // Touching outside closes the dialog without calling either callback method.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void onCancelClicked(AffCustomDialog.MessageViewDialog dialog, TipDialogCallback callback, View v) {
        dialog.dismiss();
        // callback may be null; the dialog still closes and the click is still tracked.
        if (callback != null) {
            callback.onCancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void onConfirmClicked(AffCustomDialog.MessageViewDialog dialog, TipDialogCallback callback, View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A button tap runs exactly one of these; an outside touch runs neither.
     */
    public interface TipDialogCallback {
        void onConfirm();

        void onCancel();
    }

}
