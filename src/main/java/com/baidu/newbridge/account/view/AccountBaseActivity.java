/*
 * Base for account screens. It fetches a security key once, keeps it in a field, and uses it to
 * RSA-encrypt form input. It switches a submit button between an enabled and a disabled style
 * according to the subclass's isFormValid. It also keeps at most one progress dialog referenced at
 * a time.
 */
package com.baidu.newbridge.account.view;

import android.app.AlertDialog;
import android.widget.TextView;

import com.baidu.newbridge.account.utils.PaasSecurityUtils;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.questionnaire.view.UploadingDialog;

public abstract class AccountBaseActivity extends BaseFragActivity {

    private AlertDialog mProgressDialog;
    /**
     * Stays null until initSecurityKey succeeds. Until then encryptWithSecurityKey returns "",
     * because rsaEncryptWithKey rejects an empty key.
     */
    private String securityKey;

    protected interface RsaKeyCallBack {
        void onSuccess();

        void onFail();
    }

    protected void initSecurityKey(String account, final RsaKeyCallBack callBack) {
        PaasSecurityUtils.fetchSecurityKey(account, new PaasSecurityUtils.SecurityKeyCallBack() {
            @Override
            public void onSuccess(String key) {
                securityKey = key;
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }

            @Override
            public void onFail() {
                if (callBack != null) {
                    callBack.onFail();
                }
            }
        });
    }

    protected abstract boolean isFormValid();

    protected void setButtonStyle(TextView tvBtn, boolean isEdit) {
        if (tvBtn == null) {
            return;
        }
        // The button is enabled only when editing and the subclass reports a valid form. Either
        // condition failing gives the grey, disabled style.
        if (isEdit && isFormValid()) {
            tvBtn.setBackground(ResourcesManager.getDrawable("bg_selector_button_round_corner_blue"));
            tvBtn.setTextColor(ResourcesManager.getColorByName("white"));
            tvBtn.setEnabled(true);
        } else {
            tvBtn.setBackground(ResourcesManager.getDrawable("bg_f5f5f5_corner"));
            tvBtn.setTextColor(ResourcesManager.getColorByName("check_num_unable_text_color"));
            tvBtn.setEnabled(false);
        }
    }

    protected String encryptWithSecurityKey(String str) {
        return PaasSecurityUtils.rsaEncryptWithKey(str, securityKey);
    }

    @Override
    public void showDialog(String msg) {
        showDialog(msg, true);
    }

    @Override
    public void showDialog(String msg, boolean cancelable) {
        showDialog(msg, cancelable, true);
    }

    @Override
    public void showDialog(String msg, boolean cancelable, boolean changeCancelStatus) {
        // Any earlier dialog is dismissed first, so repeated calls never leave an older dialog on
        // screen without a reference.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        // The factory takes changeCancelStatus before cancelable, the reverse of this method's
        // parameter order.
        mProgressDialog = UploadingDialog.createUploadingDialog(context, changeCancelStatus, cancelable);
    }

    @Override
    public void dismissDialog() {
        // A dialog that exists but is no longer showing keeps its reference until the next
        // showDialog replaces it. A failing dismiss is printed and the reference is still cleared.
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
