/*
 * Abstract login screen that subclasses finish by supplying views, data, API environment, biz id
 * and the login-success handling. On create it reads app ids from the intent, builds one
 * AccountRequest, then asks the subclass for views and data, and then starts a session. The
 * session's success fetches the image captcha. A login through the SMS popup calls login, and once
 * the login request succeeds a command for the biz id is sent before onLoginSuccess. Failures show
 * a toast and often start a new session, which also renews the captcha. The request carries the
 * session across all these calls.
 */
package com.baidu.crm.lib.account.sample;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.crm.lib.account.R;
import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.common.Util;
import com.baidu.crm.lib.account.http.APIEnv;
import com.baidu.crm.lib.account.http.AccountRequest;
import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;
import com.baidu.crm.lib.account.http.CommonCallback;
import com.baidu.crm.lib.account.http.GenImageBean;
import com.baidu.crm.lib.account.http.LoginBean;
import com.baidu.crm.lib.account.http.SessionKeyBean;
import com.baidu.crm.lib.account.http.SmsBean;
import com.baidu.crm.lib.account.http.UCRequestManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * UC登录Activity：获取会话与图片验证码，必要时进行手机短信验证后登录。
 */
@Deprecated
public abstract class UCLoginActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * getStringExtra returns null when the extra is absent, so both ids may end up null.
     */
    private String appId = "";
    private String paasAppId = "";
    protected EditText   phoneInput;
    protected EditText passwordInput;
    protected ImageView   captchaImage;
    protected EditText    codeInput;
    protected TextView    submitButton;
    protected ImageView   clearButton;
    protected ImageView   captchaRefreshButton;

    /**
     * Package-visible so LoginResultCallback can reuse the same session.
     */
    AccountRequest request;

    private MobilePopupHelper popupHelper;
    /**
     * Allows only one new-session retry on a busy captcha error; it is cleared again when a
     * captcha loads.
     */
    private boolean captchaBusyRetried = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.NA);
        appId = getIntent().getStringExtra("appId");
        paasAppId = getIntent().getStringExtra("paasAppId");
        // A missing app id is only logged, and setup continues.
        if (TextUtils.isEmpty(appId)) {
            Log.e("UCLoginActivity: ", "app id为空");
        }
        request = UCRequestManager.getInstance(getApplicationContext(), createApiEnv(), false).getAccountRequest();
        popupHelper = new MobilePopupHelper(this);
        // Views must exist before requestSessionKey, since its callbacks write to captchaImage and
        // show toasts on this activity.
        initViews();
        initData();
        requestSessionKey();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 登录成功，分发登录成功后的业务逻辑，由子类处理
     */
    protected abstract void onLoginSuccess(Object accountResult);

    /**
     * Must assign the view fields, because enableInputs and fetchCaptcha use them without null
     * checks.
     */
    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Shows the popup anchored to submitButton and wires its get-code and confirm buttons each
     * time SMS verification is needed.
     */
    protected void showSmsVerification() {
        popupHelper.show(submitButton, true);
        popupHelper.setTip("请进行手机短信验证后登录");
        popupHelper.setGetCodeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendSmsCode(popupHelper.getAccount(), Util.getDeviceId(UCLoginActivity.this));
                // Each click handler reports the click to the analytics tracking helper after
                // handling it.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popupHelper.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty phone number or code stops here with a toast, and the popup stays open.
                if (popupHelper.isInputEmpty()) {
                    showToast("手机号和验证码不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                login(popupHelper.getAccount(), popupHelper.getCode(), Util.getDeviceId(UCLoginActivity.this));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Called once in onCreate, before any views exist.
     */
    protected abstract APIEnv createApiEnv();

    /**
     * Used as the target of the command sent after a login request succeeds.
     */
    protected abstract String getBizId();

    /**
     * Fetches the image captcha for the current session. A system-busy error starts over with a
     * new session, which refetches the captcha, once until a captcha loads. An error with no
     * status code shows nothing.
     */
    protected void fetchCaptcha() {
        LoginService.getImageCode(request, new BaseAccountCallback<GenImageBean>() {
            @Override
            public void onResponse(BaseAccountResponse<GenImageBean> response) {
                // A null response, a null result or an empty image leaves the old captcha and the
                // retry flag unchanged.
                if (response != null && response.result != null && !TextUtils.isEmpty(response.result.image)) {
                    Bitmap bitmap = Util.decodeBase64Bitmap(response.result.image);
                    captchaImage.setImageBitmap(bitmap);
                    captchaBusyRetried = false;
                }
            }
            @Override
            public void onError(String message, int... statusCode) {
                if (statusCode.length > 0) {
                    if (statusCode[0] == ResponseCommand.SYS_BUSY.getStatus()) {
                        showError(message, ResponseCommand.SYS_BUSY.getText() + "，请重试");
                        // If the first busy error arrives, the flag is set and a new session
                        // fetches the captcha again. If that fetch is also busy, only the toast
                        // appears. A later successful load clears the flag, so another busy error
                        // can retry once more.
                        if (!captchaBusyRetried) {
                            captchaBusyRetried = true;
                            requestSessionKey();
                        }
                    } else {
                        showToast("验证码获取失败，请点击重试");
                    }
                }
            }
        });
    }

    /**
     * Clearing first ensures the session key request starts without the old session. The response
     * body is not read, and any success leads straight to fetchCaptcha.
     */
    protected void requestSessionKey() {
        request.clearSession();
        LoginService.getSessionKey(request, new BaseAccountCallback<SessionKeyBean>() {
            @Override
            public void onResponse(BaseAccountResponse<SessionKeyBean> response) {
                fetchCaptcha();
            }
            @Override
            public void onError(String message, int... statusCode) {
                // No captcha is fetched on failure, so the old image stays until the next session
                // request.
                showError(message, "出现错误，验证码取不到啦，请稍后再试");
            }
        });
    }

    /**
     * The phone number is taken from phoneInput, not from the popup; both parameters are passed on
     * to bindAccount as given.
     */
    protected void sendSmsCode(final String deviceId, final String tpl) {
        LoginService.bindAccount(phoneInput.getText().toString(), deviceId, tpl, request, new BaseAccountCallback<SmsBean>() {
            @Override
            public void onResponse(BaseAccountResponse<SmsBean> response) {
                showToast("发送短信成功");
                // The countdown starts even when the response has no result; smsCodeId is stored
                // only when a result is present.
                popupHelper.startCountDown();
                if (response != null && response.result != null) {
                    popupHelper.setPendingText(response.result.smsCodeId);
                }
            }
            @Override
            public void onError(String message, int... statusCode) {
                // Errors without a status code show nothing here.
                if (statusCode.length > 0) {
                    if (statusCode[0] == ResponseCommand.CHECK_USER_NAME_PWD_FAILED.getStatus()) {
                        showError(message, ResponseCommand.CHECK_USER_NAME_PWD_FAILED.getText());
                    } else if (statusCode[0] == ResponseCommand.CHECK_PHONE_CODE_FAILED.getStatus()) {
                        showError(message, ResponseCommand.CHECK_PHONE_CODE_FAILED.getText());
                    } else if (statusCode[0] == ResponseCommand.CHECK_USER_NAME_PWD_FAILED.getStatus()) {
                        showError(message, ResponseCommand.CHECK_USER_NAME_PWD_FAILED.getText());
                    } else {
                        showError(message, "发动短信失败，请重试");
                    }
                }
            }
        });
    }

    /**
     * Sends the login request and then the biz-id command; only the command's success clears the
     * session and reaches onLoginSuccess. A failed command resets the form and closes the popup.
     */
    protected void login(final String accountIdentity, String validateCode, final String deviceId) {
        LoginService.unbindAccount(accountIdentity, validateCode, deviceId, request, new BaseAccountCallback<LoginBean>() {

            @Override
            public void onResponse(BaseAccountResponse<LoginBean> response) {
                LoginService.sendCommand(getBizId(), request, new CommonCallback() {

                    @Override
                    public void onSuccess(Object baiduBean) {
                        request.clearSession();
                        onLoginSuccess(baiduBean);
                    }

                    @Override
                    public void onFail() {
                        showToast("登录失败，请重试");
                        resetLoginForm();
                        popupHelper.dismiss();
                    }

                });
            }

            @Override
            public void onError(String message, int... statusCode) {
                // The popup inputs are cleared on every error, even one without a status code,
                // while the popup stays open.
                popupHelper.clearInputs();
                if (statusCode.length > 0) {
                    if (statusCode[0] == ResponseCommand.VALIDATE_PHONE_CODE_FAILED.getStatus()) {
                        showError(message, ResponseCommand.VALIDATE_PHONE_CODE_FAILED.getText());
                    } else {
                        showError(message, "发生错误，请重试");
                    }
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * codeInput and submitButton are not touched here; resetLoginForm handles the button.
     */
    public void enableInputs() {
        phoneInput.setFocusable(true);
        phoneInput.setFocusableInTouchMode(true);
        clearButton.setFocusable(true);
        clearButton.setFocusableInTouchMode(true);
        clearButton.setEnabled(true);
        captchaRefreshButton.setFocusable(true);
        captchaRefreshButton.setEnabled(true);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
    }

    /**
     * Runs after each login outcome so the form can be used again.
     */
    protected void resetLoginForm() {
        submitButton.setEnabled(true);
        enableInputs();
    }

    protected void showToast(String msg) {
        Toast.makeText(UCLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The server message takes priority; for example, showError("", "X") or showError(null, "X")
     * shows "X".
     */
    protected void showError(String errMessage, String defMessage) {
        if (!TextUtils.isEmpty(errMessage)) {
            Toast.makeText(UCLoginActivity.this, errMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(UCLoginActivity.this, defMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when initViews left codeInput unset.
     */
    protected void clearCodeInput() {
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the push tracking helper after the framework handles it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
