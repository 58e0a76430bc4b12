/*
 * Runs a login screen that can talk to either of two account backends, and isPaasLogin picks which
 * request object every call uses. onCreateView reads the app ids from the launching intent and
 * wires the hosting activity in as listener. It then builds both request objects and lets the
 * subclass bind views and load data, and only after that does it start a session, so views must be
 * ready before refreshSession runs. The session, captcha, login, SMS and token calls all go
 * through LoginService with callbacks. On most failures these clear the captcha input and go back
 * into refreshSession, and refreshSession reloads the captcha when it succeeds. Two one-shot flags
 * limit the automatic retries for a busy captcha reply and for an AES error on the session
 * request.
 */
package com.baidu.crm.lib.account.sample;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.crm.lib.account.R;
import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.common.Util;
import com.baidu.crm.lib.account.http.AccountRequest;
import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;
import com.baidu.crm.lib.account.http.GenImageBean;
import com.baidu.crm.lib.account.http.LoginBean;
import com.baidu.crm.lib.account.http.PAASRequestManager;
import com.baidu.crm.lib.account.http.RealTokenBean;
import com.baidu.crm.lib.account.http.SessionKeyBean;
import com.baidu.crm.lib.account.http.SmsBean;
import com.baidu.crm.lib.account.http.UCRequestManager;
import com.baidu.crm.lib.account.http.model.RequestType;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class AccountLoginFragment extends BaseLoginFragment implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener {

    protected View rootView;
    protected ImageView bannerImage;
    protected LinearLayout contentLayout;
    protected LinearLayout middleLayout;
    protected LinearLayout bottomLayout;
    protected LinearLayout footerLayout;
    protected RelativeLayout headerLayout;
    protected TextView loginText;
    protected ImageView avatarImage;
    protected EditText phoneEdit;
    protected ImageView toggleImage;
    protected ImageView clearImage;
    protected ImageView helpImage;
    protected TextView helpText;
    protected EditText passwordEdit;
    protected LinearLayout agreementLayout;
    protected View agreementView;
    protected CheckBox agreementCheckBox;
    protected View spacerView;
    protected Button loginButton;
    protected View lineView;
    protected View divider;
    protected EditText captchaEdit;
    protected ImageView captchaImage;
    /**
     * PaaS request object, created in initRequests. Its session is cleared after login, SMS
     * verification and token replies, together with the UC one.
     */
    protected AccountRequest paasRequest;
    /**
     * Chooses the object getRequest returns: true means PaaS and false means UC. The success
     * callbacks also branch on it.
     */
    protected boolean isPaasLogin = true;
    private AccountRequest ucRequest;
    /**
     * Tracks whether lockInputs has run, so lock and unlock calls can repeat without redoing their
     * work.
     */
    private boolean inputLocked = false;
    /**
     * Set when a busy captcha error starts a session refresh, and cleared only once a captcha
     * image loads. A run of busy replies therefore triggers at most one automatic refresh.
     */
    private boolean captchaBusyRetried = false;
    /**
     * Set on the first AES error from the session-key call and cleared by any successful session
     * reply, which allows exactly one automatic re-request per failure run.
     */
    private boolean sessionAesRetried = false;

    protected ScrollView scrollView;

    /**
     * Filled from the intent extra "appId" and passed to LoginService.login. getStringExtra leaves
     * it null when the extra is absent.
     */
    private String appId = "";
    private String paasAppId = "";
    /**
     * When true, onCreateView does not start a session. initData runs before that check, so a
     * subclass can set this flag there.
     */
    protected boolean skipSession = false;

    /**
     * SMS popup, created in initRequests. showSmsVerify and the SMS callbacks drive it.
     */
    private MobilePopupHelper mobilePopupHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.NB, null);
        rootView.setOnClickListener(this);

        // Only the first empty id is logged, because the two checks chain with else-if. Both ids
        // are still used later as they are.
        appId = getActivity().getIntent().getStringExtra("appId");
        paasAppId = getActivity().getIntent().getStringExtra("paasAppId");
        if (TextUtils.isEmpty(appId)) {
            Log.e("AccountLoginFragment: ", "uc app id为空");
        } else if (TextUtils.isEmpty(paasAppId)) {
            Log.e("AccountLoginFragment: ", "paas app id为空");
        }

        // The hosting activity must be a MixLoginActivity, otherwise this cast throws. The
        // listener has to be set before initRequests, which reads loginListener.getApiEnv().
        setLoginListener((MixLoginActivity)getActivity());
        initRequests();

        bindViews();

        initData();

        // initData has already run at this point, so a subclass that sets skipSession there
        // suppresses the first session request.
        if (!skipSession) {
            refreshSession();
        }

        return rootView;
    }

    /** 初始化界面数据 */
    protected abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void bindViews();

    protected abstract void setListeners();

    /** 获取布局ID */
    protected abstract int getLayoutId();

    /** 初始化相关界面 */
    protected abstract void setupViews();

    /** 是否开启UC登录 */
    protected abstract boolean isUcEnabled();

    /** 获取当前的请求对象 */
    protected AccountRequest getRequest() {
        // Every network call below goes through this, so changing isPaasLogin between calls sends
        // later requests to the other backend.
        return isPaasLogin ? paasRequest : ucRequest;
    }

    /** 弹出短信验证框，手机号为空时需要用户输入手机号 */
    protected void showSmsVerify(final String mobile) {
        // With no known mobile, the popup asks the user for a phone number and sends the typed
        // account. With a known mobile, the account argument is "" and the tip shows the number
        // that needs verifying.
        if (TextUtils.isEmpty(mobile)) {
            mobilePopupHelper.show(loginText, true);
            mobilePopupHelper.setTip("");
            mobilePopupHelper.setGetCodeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sendSmsCode also adds the phone number from phoneEdit, so the request
                    // carries both that number and the popup account.
                    sendSmsCode(mobilePopupHelper.getAccount(), Util.getDeviceId(getActivity()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mobilePopupHelper.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm button makes no request while the popup inputs are empty; it
                    // only shows a toast.
                    if (mobilePopupHelper.isInputEmpty()) {
                        showToast("手机号和验证码不能为空");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    verifySmsCode(mobilePopupHelper.getAccount(), mobilePopupHelper.getCode(), Util.getDeviceId(getActivity()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            mobilePopupHelper.show(loginText, false);
            mobilePopupHelper.setTip("3次验证失败，请短信验证手机" + mobile + "后重新登录！");
            mobilePopupHelper.setGetCodeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsCode("", Util.getDeviceId(getActivity()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            mobilePopupHelper.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mobilePopupHelper.isInputEmpty()) {
                        showToast("验证码不能为空");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    verifySmsCode("", mobilePopupHelper.getCode(), Util.getDeviceId(getActivity()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /** 获取验证码 */
    protected void loadCaptcha() {
        // Without a session, refreshSession starts one, and its success callback calls back into
        // this method, so the captcha loads after the new session exists.
        if (!getRequest().isLoggedIn()) {
            refreshSession();
            return;
        }
        LoginService.getImageCode(getRequest(), new BaseAccountCallback<GenImageBean>() {
            @Override
            public void onResponse(BaseAccountResponse<GenImageBean> response) {
                // The image is applied only when the response, its result and the base64 image
                // string are all present. Otherwise the old captcha stays.
                if (response != null && response.result != null && !TextUtils.isEmpty(response.result.image)) {
                    Bitmap captchaBitmap = Util.decodeBase64Bitmap(response.result.image);
                    captchaImage.setImageBitmap(captchaBitmap);
                    // A successful load re-arms the single automatic refresh for the next busy
                    // error.
                    captchaBusyRetried = false;
                }
            }

            @Override
            public void onError(String errorMessage, int... errorCodes) {
                // A reply with no codes, or a busy (only once until a captcha loads),
                // invalid-session, phone-check or AES error, starts a new session. Busy and
                // invalid-session errors also show a toast, while
                // the phone-check and AES errors do so silently. Any other code only shows a toast
                // and leaves the user to tap for a retry.
                if (errorCodes.length > 0) {
                    if (errorCodes[0] == ResponseCommand.SYS_BUSY.getStatus()) {
                        showErrorToast(errorMessage, ResponseCommand.SYS_BUSY.getText() + "，请重试");
                        if (!captchaBusyRetried) {
                            captchaBusyRetried = true;
                            refreshSession();
                        }
                    } else if (errorCodes[0] == ResponseCommand.SESSION_LOGIN_INVALID.getStatus()) {
                        showErrorToast(errorMessage, ResponseCommand.SESSION_LOGIN_INVALID.getText() + "，请重试");
                        refreshSession();
                    } else if (errorCodes[0] == ResponseCommand.CHECK_HAVA_PHONE_FAILED.getStatus()) {
                        refreshSession();
                    } else if (errorCodes[0] == ResponseCommand.AES_DECRYPT_ERROR.getStatus()) {
                        refreshSession();
                    } else {
                        showErrorToast(errorMessage, "验证码获取失败，请点击重试");
                    }
                } else {
                    refreshSession();
                }
            }
        });
    }

    /** 刷新session */
    protected void refreshSession() {
        // The old session is dropped before the new key is requested, so a failed request leaves
        // no session. isLoggedIn then sends a later loadCaptcha back here.
        getRequest().clearSession();
        LoginService.getSessionKey(getRequest(), new BaseAccountCallback<SessionKeyBean>() {
            @Override
            public void onResponse(BaseAccountResponse<SessionKeyBean> response) {
                // Success re-arms the AES retry and chains into the captcha load.
                sessionAesRetried = false;
                loadCaptcha();
            }

            @Override
            public void onError(String errorMessage, int... errorCodes) {
                // Only the first AES error retries. Any other error, a repeated AES failure or a
                // reply with no codes ends the chain silently, with no toast.
                if (errorCodes.length > 0 && errorCodes[0] == ResponseCommand.AES_DECRYPT_ERROR.getStatus()
                        && !sessionAesRetried) {
                    sessionAesRetried = true;
                    refreshSession();
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param userName 用户输入的登录账号
     * @param pd 用户输入的登录密码
     * @param code 用户输入的验证码
     */
    protected void login(String userName, String pd, String code) {
        // Sends both app ids, the device id and the listener channel with the user input. The
        // reply is handled according to isPaasLogin.
        LoginService.login(
                appId,
                userName,
                pd,
                code,
                Util.getDeviceId(getActivity()),
                paasAppId,
                loginListener.getChannel(),
                getRequest(),
                new BaseAccountCallback<LoginBean>() {
                    @Override
                    public void onResponse(BaseAccountResponse<LoginBean> response) {
                        // In PaaS mode, retcode 0 saves the temporary session id and ticket and
                        // clears both sessions. The SMS-needed retcode opens the popup with the
                        // returned phone number. Any other retcode is not handled here.
                        if (isPaasLogin) {
                            if (response.retcode == 0) {
                                //保存tmpSessionId和tmpTicket
                                saveToken(response.result.tmpSessionId, response.result.tmpTicket);
                                ucRequest.clearSession();
                                paasRequest.clearSession();
                            } else if (response.retcode
                                    == ResponseCommand.UC_LOGIN_SUCCESS_NEED_SMS_VERIFYY
                                    .getStatus()) {
                                showSmsVerify(response.result.phoneNumber);
                                resetState(false);
                            }
                        } else {
                            // In UC mode the whole response goes to the subclass, whatever its
                            // retcode, and both sessions are cleared afterwards.
                            handleResponse(ucRequest.getAccountName(), response);
                            ucRequest.clearSession();
                            paasRequest.clearSession();
                        }
                    }

                    @Override
                    public void onError(String errorMessage, int... errorCodes) {
                        // Loading is hidden on every error before the code is examined.
                        loginListener.hideLoading();
                        if (errorCodes.length > 0) {
                            if (errorCodes[0]
                                    == ResponseCommand.CHECK_CODE_FAILED
                                    .getStatus()) {

                                showErrorToast(errorMessage, ResponseCommand.CHECK_CODE_FAILED.getText());
                                //获取验证码
                                loadCaptcha();

                                clearCaptchaInput();

                            } else if (errorCodes[0]
                                    == ResponseCommand.ACCT_PWD_FAILED
                                    .getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.ACCT_PWD_FAILED.getText());
                                // After a wrong password, the UC backend gets a whole new session,
                                // while the PaaS backend only loads a new captcha on its current
                                // session.
                                if (getRequest().getRequestType() == RequestType.UC) {
                                    refreshSession();
                                } else {
                                    loadCaptcha();
                                }
                                clearCaptchaInput();

                            } else if (errorCodes[0] == ResponseCommand.SESSION_LOGIN_INVALID.getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.SESSION_LOGIN_INVALID.getText());
                                refreshSession();

                                clearCaptchaInput();

                            } else if (errorCodes[0] == ResponseCommand.UC_LOGIN_SUCCESS_NEED_SMS_VERIFYY.getStatus()) {
                                // An SMS-needed error opens the popup in phone-entry mode and
                                // leaves the session and captcha input as they are.
                                showSmsVerify("");

                            } else if (errorCodes[0] == ResponseCommand.FRONZE_USER.getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.FRONZE_USER.getText());

                                refreshSession();

                                clearCaptchaInput();

                            } else if (errorCodes[0] == ResponseCommand.CHECK_HAVA_PHONE_FAILED.getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.CHECK_HAVA_PHONE_FAILED.getText());

                                refreshSession();

                                clearCaptchaInput();

                            } else if (errorCodes[0] == ResponseCommand.SYS_BUSY.getStatus()) {
                                // showErrorToast prefers its first argument when that is
                                // non-empty, so this always shows "验证码过期" and never the fallback
                                // text.
                                showErrorToast("验证码过期", "登录失败，请重试");
                                refreshSession();
                                clearCaptchaInput();
                            } else {
                                showErrorToast(errorMessage, "登录失败，请重试");

                                refreshSession();
                                clearCaptchaInput();
                            }
                        } else {
                            refreshSession();

                            clearCaptchaInput();
                        }
                        // Every error path ends by re-enabling the login button and unlocking
                        // inputs. The false argument keeps resetState from loading yet another
                        // captcha.
                        resetState(false);
                    }
                });
    }

    protected abstract void saveToken(String tmpSessionId, String tmpTicket);

    /**
     * 发送短信获取验证码
     *
     * @param account 账号
     * @param imei 设备imei
     */
    protected void sendSmsCode(String account, String imei) {
        // The number from phoneEdit is sent along with the account, which is "" when showSmsVerify
        // already knew the mobile.
        LoginService.bindAccount(
                phoneEdit.getText().toString(),
                account,
                imei,
                getRequest(),
                new BaseAccountCallback<SmsBean>() {
                    @Override
                    public void onResponse(BaseAccountResponse<SmsBean> response) {
                        showToast("发送短信成功");
                        // The countdown starts on any successful reply, even when no smsCodeId
                        // comes back.
                        mobilePopupHelper.startCountDown();
                        if (response != null && response.result != null) {
                            mobilePopupHelper.setPendingText(response.result.smsCodeId);
                        }
                    }

                    @Override
                    public void onError(String errorMessage, int... errorCodes) {
                        // An error with no codes shows nothing, and the popup stays as it is.
                        if (errorCodes.length > 0) {
                            if (errorCodes[0] == ResponseCommand.CHECK_USER_NAME_PWD_FAILED.getStatus()) {
                                showErrorToast(errorMessage,
                                        ResponseCommand.CHECK_USER_NAME_PWD_FAILED.getText());
                            } else if (errorCodes[0] == ResponseCommand.CHECK_PHONE_CODE_FAILED.getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.CHECK_PHONE_CODE_FAILED.getText());
                            } else {
                                showErrorToast(errorMessage, "发动短信失败，请重试");
                            }
                        }
                    }
                });
    }

    /**
     * 验证账号和短信验证码
     *
     * @param account 账号
     * @param captcha 验证码
     * @param imei 设备imei
     */
    protected void verifySmsCode(String account, String captcha, String imei) {
        //调接口进行验证
        LoginService.unbindAccount(
                account,
                captcha,
                imei,
                getRequest(),
                new BaseAccountCallback<LoginBean>() {
                    @Override
                    public void onResponse(BaseAccountResponse<LoginBean> response) {
                        // PaaS success closes the popup and loads a fresh captcha, so the user has
                        // to submit the login again. UC success hands the response to the subclass
                        // and clears only the UC session.
                        if (isPaasLogin) {
                            showToast("验证短信成功，请继续登录");
                            mobilePopupHelper.dismiss();
                            loadCaptcha();
                        } else {
                            handleResponse(ucRequest.getAccountName(), response);
                            ucRequest.clearSession();
                        }
                    }

                    @Override
                    public void onError(String errorMessage, int... errorCodes) {
                        // The popup inputs are cleared on every error. A wrong SMS code keeps the
                        // popup open, while every other code closes it and starts a new session.
                        mobilePopupHelper.clearInputs();
                        if (errorCodes.length > 0) {
                            if (errorCodes[0] == ResponseCommand.VALIDATE_PHONE_CODE_FAILED.getStatus()) {
                                showErrorToast(errorMessage,
                                        ResponseCommand.VALIDATE_PHONE_CODE_FAILED.getText());
                            } else if (errorCodes[0] == ResponseCommand.FRONZE_USER.getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.FRONZE_USER.getText());

                                refreshSession();

                                clearCaptchaInput();

                                mobilePopupHelper.dismiss();

                            } else if (errorCodes[0] == ResponseCommand.ACCT_DISABLED.getStatus()) {
                                showErrorToast(errorMessage, ResponseCommand.ACCT_DISABLED.getText());

                                refreshSession();

                                clearCaptchaInput();

                                mobilePopupHelper.dismiss();
                            } else {
                                showErrorToast(errorMessage, "发生错误，请重试");

                                refreshSession();

                                clearCaptchaInput();

                                mobilePopupHelper.dismiss();
                            }
                        }
                    }
                });
    }

    protected abstract void handleResponse(String account, Object response);

    /** 获取原Token */
    protected void fetchRealToken() {
        LoginService.getRealToken(getRequest(), new BaseAccountCallback<RealTokenBean>() {
            @Override
            public void onResponse(BaseAccountResponse<RealTokenBean> response) {
                // 处理成功
                if (response != null && response.retcode == 0) {
                    // Only a reply with retcode 0 reaches the PaaS or UC handler. Both sessions
                    // are cleared after any reply, successful or not.
                    if (isPaasLogin) {
                        onPaasRealToken(response.result);
                    } else {
                        onUcRealToken(response.result);
                    }
                }

                // 清空session
                ucRequest.clearSession();
                paasRequest.clearSession();
            }

            @Override
            public void onError(String errorMessage, int... errorCodes) {
                // All coded branches do the same thing: pass the error to handleFailure, start a
                // new session and clear the captcha. A reply with no codes skips handleFailure.
                loginListener.hideLoading();
                // 处理失败
                if (errorCodes.length > 0) {
                    if (errorCodes[0] == ResponseCommand.SESSION_LOGIN_INVALID.getStatus()) {
                        handleFailure(errorMessage, errorCodes);
                        refreshSession();
                        clearCaptchaInput();
                    } else if (errorCodes[0] == ResponseCommand.EXCHANGE_GET_REAL_TOKEN.getStatus()) {
                        handleFailure(errorMessage, errorCodes);
                        refreshSession();
                        clearCaptchaInput();
                    } else if (errorCodes[0] == ResponseCommand.MAIN_ACCOUNT_NOT_AFF.getStatus() ||
                            errorCodes[0] == ResponseCommand.MAIN_ACCOUNT_ERASED.getStatus() ||
                            errorCodes[0] == ResponseCommand.ACCOUNT_FORBIDDEN.getStatus()) {
                        handleFailure(errorMessage, errorCodes);
                        refreshSession();
                        clearCaptchaInput();
                    } else {
                        handleFailure(errorMessage, errorCodes);
                        refreshSession();
                        clearCaptchaInput();
                    }
                } else {
                    refreshSession();
                    clearCaptchaInput();
                }

                // As in login, failure re-enables the inputs without loading an extra captcha.
                resetState(false);
            }
        });
    }

    /** 处理授权成功的原Token，PaaS */
    protected abstract void onPaasRealToken(RealTokenBean result);

    /** 处理授权成功的原Token，UC */
    protected abstract void onUcRealToken(RealTokenBean result);

    /** 处理响应错误 */
    protected abstract void handleFailure(String errorMessage, int... errorCodes);

    /** 限制输入 */
    protected void lockInputs() {
        // Only focus is taken from the two text fields; they stay enabled. The image buttons are
        // both unfocusable and disabled.
        if (inputLocked) return;

        phoneEdit.setFocusable(false);
        toggleImage.setFocusable(false);
        toggleImage.setFocusableInTouchMode(false);
        toggleImage.setEnabled(false);
        clearImage.setFocusable(false);
        clearImage.setEnabled(false);
        passwordEdit.setFocusable(false);

        inputLocked = true;
    }

    /** 解除限制 */
    protected void unlockInputs() {
        // Focusable-in-touch-mode is restored as well, because setFocusable(false) also clears it.
        // Without this the fields could not be focused by touch after unlocking.
        if (!inputLocked) return;

        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        toggleImage.setFocusable(true);
        toggleImage.setFocusableInTouchMode(true);
        toggleImage.setEnabled(true);
        clearImage.setFocusable(true);
        clearImage.setEnabled(true);
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);

        inputLocked = false;
    }

    @Override
    public void resetState(boolean refreshSession) {
        loginText.setEnabled(true);
        loginText.setText("登录");
        unlockInputs();
        // A true argument clears the captcha field and reloads the image. It calls loadCaptcha
        // rather than refreshSession, so a new session starts only when none exists.
        if (refreshSession) {
            clearCaptchaInput();
            loadCaptcha();
        }
    }

    protected void clearCaptchaInput() {
        // Subclasses may leave captchaEdit unbound, so every clear path first checks it for null.
        if (captchaEdit == null) {
            return;
        }

        captchaEdit.setText("");
    }

    /**
     * loginListener must already be set, because both managers are built with its API environment.
     * The UC manager is also told whether UC login is enabled.
     */
    private void initRequests() {
        paasRequest = PAASRequestManager.getInstance(getContext(),
                loginListener.getApiEnv()).getAccountRequest();
        ucRequest = UCRequestManager.getInstance(getContext(),
                loginListener.getApiEnv(), isUcEnabled()).getAccountRequest();

        mobilePopupHelper = new MobilePopupHelper(getActivity());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the touch event unconsumed, so the views keep their normal
        // handling.
        return false;
    }
}
