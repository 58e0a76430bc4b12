/*
 * Asks VerifyPhonePopUtils whether the phone verification popup is due. If the response has popup
 * status set, a non-cancelable two-button dialog is shown; otherwise, or on failure, it calls
 * onShowFailed. The confirm button decrypts the secret phone and opens
 * ChangeEncryptedPhoneActivity in verify mode, and both buttons are tracked.
 */
package com.baidu.newbridge.config.market.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.utils.PaasSecurityUtils;
import com.baidu.newbridge.account.utils.VerifyPhonePopUtils;
import com.baidu.newbridge.account.view.ChangeEncryptedPhoneActivity;
import com.baidu.newbridge.entity.VerifyPhonePopResponseParams;
import com.baidu.newbridge.view.NewCustomDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机号弹窗
 * */
public class BindPhoneDialog extends MarketBaseDialog {


    @Override
    protected void onAttach(Context context, MarketDialogConfigModel dialogConfigModel) {

    }

    @Override
    protected void onShow(Context context, MarketDialogConfigModel dialogConfigModel) {
        // The check is asynchronous, and the dialog is only built from its callback.
        VerifyPhonePopUtils.checkWindowPopUp(new VerifyPhonePopUtils.Callback() {
            @Override
            public void onSuccess(Object o) {
                onPopupParams((VerifyPhonePopResponseParams) o);
            }

            public void onPopupParams(VerifyPhonePopResponseParams params) {
                // A null response or an unset popup status counts as a failed show.
                if (params == null || !params.isPopupStatus()) {
                    onShowFailed();
                    return;
                }
                showBindDialog(params);

            }

            @Override
            public void onFail(String str) {
                onShowFailed();
            }
        });
    }

    private void showBindDialog(final VerifyPhonePopResponseParams params) {
        // mContext is inherited from MarketBaseDialog, because this class declares no such field.
        NewCustomDialog.Builder builder = new NewCustomDialog.Builder(mContext);
        builder.setPositiveButton(mContext.getString(R.string.has_calibration), (dialog1, which) -> {
            handleConfirm(params, dialog1, which);
        });
        builder.setNegativeButton(mContext.getString(R.string.go_fix), (dialog1, which) -> {
            handleCancel(dialog1, which);
        });
        builder.setTitle(mContext.getString(R.string.go_to_calibrate_title));
        builder.setMessage(mContext.getString(R.string.go_to_calibrate));
        // The dialog is non-cancelable, so it can only be closed with one of the two buttons.
        builder.setCancelable(false);
        showDialog(builder.create());
    }

    private void handleConfirm(VerifyPhonePopResponseParams params, DialogInterface dialog, int which) {
        // An empty phone, or the literal text "null", only reports the dialog click: no screen
        // opens and no button event is logged.
        if (TextUtils.isEmpty(params.getSecretPhone()) || params.getSecretPhone().equals("null")) {
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        try {

            Intent enterpriseSetIntent = new Intent(mContext, ChangeEncryptedPhoneActivity.class);

            // The hex RSA ciphertext is decrypted by PaasSecurityUtils before it is passed to the
            // next screen.
            String decryptPhone = TextUtils.isEmpty(params.getSecretPhone()) || params.getSecretPhone().equals("null") ? "" : PaasSecurityUtils.rsaDecryptHex(params.getSecretPhone());
            enterpriseSetIntent.putExtra("encryptedPhone", decryptPhone);
            enterpriseSetIntent.putExtra("VERIFY_PHONE_MODE_KEY", 1);
            // On Android 9 and later, the new-task flag lets a non-Activity context start the
            // activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                enterpriseSetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(enterpriseSetIntent);
            trackButtonClick(mContext.getString(R.string.has_calibration));
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void handleCancel(DialogInterface dialog, int which) {
        // The cancel button only logs its label and reports the dialog click.
        trackButtonClick(mContext.getString(R.string.go_fix));
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    /**
     * Logs a home-page event whose button_name is the given label.
     */
    private void trackButtonClick(String buttonName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_home_page", jsonObject);
    }
}
