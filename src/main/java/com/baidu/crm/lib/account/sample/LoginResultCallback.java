/*
 * Handles the outcome of a login request made from UCLoginActivity. A successful response is not
 * read; instead a command is sent for the activity's biz id on the activity's shared request, and
 * that command's result either completes the login or starts a new session. An error picks a
 * message and a recovery step from its first status code. Every path ends by re-enabling the login
 * form. The class reads the activity's package-visible request and codeInput fields, so it has to
 * stay in this package.
 */
package com.baidu.crm.lib.account.sample;

import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;
import com.baidu.crm.lib.account.http.CommonCallback;
import com.baidu.crm.lib.account.http.LoginBean;

class LoginResultCallback implements BaseAccountCallback<LoginBean> {
    UCLoginActivity activity;

    LoginResultCallback(UCLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseAccountResponse<LoginBean> response) {
        // Login counts as done only when this command succeeds, whatever the login response held.
        LoginService.sendCommand(activity.getBizId(), activity.request, new CommonCallback() {

            @Override
            public void onSuccess(Object accountResult) {
                // The session is cleared before the subclass gets the result.
                activity.request.clearSession();
                activity.onLoginSuccess(accountResult);
                activity.resetLoginForm();
            }

            @Override
            public void onFail() {
                activity.showToast("登录失败，请重试");
                // A new session also brings a new captcha, because requestSessionKey fetches the
                // captcha once the session arrives, so the old code text is cleared.
                activity.requestSessionKey();
                activity.codeInput.setText("");
                activity.resetLoginForm();
            }

        });
    }

    @Override
    public void onError(String message, int... statusCode) {
        // With no status code, no message is shown and only the form reset below runs.
        if (statusCode.length > 0) {
            if (statusCode[0] == ResponseCommand.CHECK_CODE_FAILED.getStatus()) {
                activity.showError(message, ResponseCommand.CHECK_CODE_FAILED.getText());
                activity.requestSessionKey();
                activity.clearCodeInput();
            } else if (statusCode[0] == ResponseCommand.ACCT_PWD_FAILED.getStatus()) {
                activity.showError(message, ResponseCommand.ACCT_PWD_FAILED.getText());
                activity.requestSessionKey();
                activity.codeInput.setText("");
            } else if (statusCode[0] == ResponseCommand.UC_LOGIN_SUCCESS_NEED_SMS_VERIFYY
                    .getStatus()) {
                // This is the only handled error that keeps the session and captcha; it opens the
                // SMS popup instead.
                activity.showSmsVerification();
            } else {
                activity.showError(message, "登录失败，请重试");
                activity.requestSessionKey();
                activity.codeInput.setText("");
            }
        }

        activity.resetLoginForm();

    }
}
