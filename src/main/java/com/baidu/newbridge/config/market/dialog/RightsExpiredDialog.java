/*
 * Shows a rights-expired reminder made of a single image inside a custom dialog, with cancel and
 * purchase buttons. Cancel dismisses the dialog and records the click. The last confirm setup
 * opens the purchase page, dismisses the dialog and records the click. Nothing is prepared in
 * onAttach.
 */
package com.baidu.newbridge.config.market.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.view.AffCustomDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 权益到期提醒
 */
public class RightsExpiredDialog extends MarketBaseDialog {
    public final String helpUrl = "https://help.example/kb/40017";
    public final String purchaseUrl = "https://shop.example/wscgoods/detail/2xbukvocya0xo";

    @Override
    protected void onAttach(final Context context, MarketDialogConfigModel model) {

    }

    /**
     * Builds and shows the dialog at once. The image view gets a white background behind the
     * reminder drawable.
     */
    @Override
    protected void onShow(final Context context, MarketDialogConfigModel model) {

        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(Color.WHITE);
        imageView.setImageResource(R.drawable.market_rights_expired_dialog);
        AffCustomDialog.SpecMessageViewDialog dialog = new AffCustomDialog.SpecMessageViewDialog(context, imageView,
                true, 20,
                23 + 0.0f,
                20 + 0.0f,
                21 + 0.0f);
        // Both button handlers receive the dialog so they can dismiss it before recording the
        // click for analytics.
        dialog.setCancelBtn("取消", v -> onCancelClick(dialog, v));
        dialog.setConfirmBtn("确定", v -> onConfirmClick(dialog, v));
        dialog.setNoTitle();
        // This later confirm setup uses the purchase label and a handler that opens the purchase
        // page before dismissing.
        dialog.setConfirmBtn("前往购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pages.open(context, purchaseUrl);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    private static void onCancelClick(AffCustomDialog.SpecMessageViewDialog specMessageViewDialog, View view) {
        specMessageViewDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void onConfirmClick(AffCustomDialog.SpecMessageViewDialog specMessageViewDialog, View view) {
        specMessageViewDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
