/*
 * Base fragment for logging in with a phone number and an SMS code through a PAAS account request.
 * onCreateView reads two app ids from the activity's intent and links the host as login listener.
 * It then gets the request, runs the subclass hooks, prepares a 60-second resend timer and
 * requests a fresh session key. Subclasses call requestSmsCode and doLogin, whose error callbacks
 * map status codes to a toast and a state reset. A refresh reset clears the code, fetches a new
 * session key and resets the timer. Success and non-retry failures go to the abstract
 * onLoginSuccess and onLoginError.
 */
package com.baidu.crm.lib.account.sample;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.crm.lib.account.R;
import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.http.BaseAccountCallback;
import com.baidu.crm.lib.account.http.BaseAccountResponse;
import com.baidu.crm.lib.account.http.PAASAccountRequest;
import com.baidu.crm.lib.account.http.PAASRequestManager;
import com.baidu.crm.lib.account.http.SessionKeyBean;
import com.baidu.crm.lib.account.http.SmsCodeBean;
import com.baidu.crm.lib.account.http.SmsLoginBean;

/**
 * 短信登录Fragment
 */

public abstract class SmsLoginFragment extends BaseLoginFragment {
    protected View rootView;
    protected PAASAccountRequest accountRequest;

    protected TextView tipView;

    // 验证码
    protected ScrollView scrollView;
    protected LinearLayout formLayout;
    protected EditText phoneInput;
    protected EditText codeInput;
    protected ImageView clearButton;
    protected TextView getCodeView;

    protected Button loginButton;

    protected TextView loginView;
    CountDownTimer countDownTimer;
    // 其他
    private String appId = "";// uc app id
    private String paasAppId = "";
    /**
     * Set by markBusy and cleared by markIdle, which resetState calls.
     */
    private boolean busy = false;// 是否正在请求

    protected abstract void onLoginSuccess(String phone, SmsLoginBean loginBean);
    protected abstract void onLoginError(String errorMsg, int... operas);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(),R.layout.NC,
                null);
        // Missing ids are only logged. At most one message prints, and the uc id check comes
        // first.
        appId = getActivity().getIntent().getStringExtra("appId");
        paasAppId = getActivity().getIntent().getStringExtra("paasAppId");
        if(TextUtils.isEmpty(appId)) {
            Log.e("SmsLoginFragment: ","uc app id为空");
        }
        else if(TextUtils.isEmpty(paasAppId)) {
            Log.e("SmsLoginFragment: ","paas app id为空");
        }
        // The cast requires the host to be a MixLoginActivity; any other host throws
        // ClassCastException here.
        setLoginListener((MixLoginActivity) getActivity());
        // The order matters: initRequest reads the API environment through the listener set above,
        // and the subclass hooks may use the request.
        initRequest();
        initViews();
        initData();
        // The timer is created but not started; startTimer runs it. Ticks post to the UI thread
        // and show whole seconds followed by the resend label; for example, 42,300 ms left shows
        // 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeView.setText(millisUntilFinished / 1000 + "后重新获取");
                    }
                });
            }

            @Override
            public void onFinish() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCodeView.setEnabled(true);
                        getCodeView.setText("获取验证码");
                    }
                });
            }
        };
        requestSessionKey();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown when the view is torn down, so ticks stop updating the get-code
        // view.
        stopTimer();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract void initListeners();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void resetState(boolean refresh) {
        loginView.setEnabled(true);
        loginView.setText("登录");
        markIdle();
        if (refresh) {
            clearCode();
            requestSessionKey();
            resetTimer();

        }
    }
    protected void clearCode() {
        if (codeInput != null) {
            codeInput.setText("");
        }
    }

    protected void requestSessionKey(){
        // Clears the stored session before fetching, so no old key stays on the request. Both
        // callbacks are empty, so this method reacts to neither outcome.
        getAccountRequest().clearSession();
        LoginService.getSessionKey(getAccountRequest(),new BaseAccountCallback<SessionKeyBean>(){

            @Override
            public void onResponse(BaseAccountResponse<SessionKeyBean> result) {
            }

            @Override
            public void onError(String errorMsg, int... operas) {
            }
        });
    }

    protected void requestSmsCode(String phone){
        // Success is ignored here, and every error first resets the timer and the get-code view.
        // Busy-system and invalid-session codes show a retry message and fetch a new session key.
        // An error with no codes also fetches one. Any other code only shows the failure toast.
        accountRequest.requestLoginPhoneCode(phone,new BaseAccountCallback<SmsCodeBean>(){

            @Override
            public void onError(String errorMsg, int... operas) {
                resetTimer();
                if (operas.length > 0) {
                    if (operas[0] == ResponseCommand.SYS_BUSY.getStatus()) {
                        showErrorToast(errorMsg, ResponseCommand.SYS_BUSY.getText() + "，请重试");
                        // 刷新session
                        requestSessionKey();
                    } else if (operas[0] == ResponseCommand.SESSION_LOGIN_INVALID.getStatus()) {
                        showErrorToast(errorMsg, ResponseCommand.SESSION_LOGIN_INVALID.getText() + "，请重试");
                        // 刷新session
                        requestSessionKey();
                    } else {
                        showErrorToast(errorMsg, "验证码获取失败，请点击重试");
                    }
                } else {
                    // 刷新session
                    requestSessionKey();
                    showErrorToast(errorMsg, "验证码获取失败，请点击重试");
                }
            }

            @Override
            public void onResponse(BaseAccountResponse<SmsCodeBean> result) {
            }
        });
    }
    protected void doLogin(String phone, String code) {
        // The argument order is paasAppId, code, phone. On success the session is cleared before
        // the subclass hook receives the phone and result.
        accountRequest.smsLogin(paasAppId, code,phone , new BaseAccountCallback<SmsLoginBean>() {
            @Override
            public void onResponse(BaseAccountResponse<SmsLoginBean> result) {
                accountRequest.clearSession();
                onLoginSuccess(phone,result.result);
            }

            @Override
            public void onError(String errorMsg, int... operas) {
                loginListener.hideLoading();
                // Busy-system and invalid-session codes, and errors with no codes, show a toast
                // and do a full refresh reset. Any other code goes to onLoginError with a light
                // reset that keeps the entered code and the session.
                if (operas.length > 0) {
                    if (operas[0] == ResponseCommand.SYS_BUSY.getStatus()) {
                        showErrorToast(errorMsg, ResponseCommand.SYS_BUSY.getText() + "，请重试");
                        resetState(true);
                    } else if (operas[0] == ResponseCommand.SESSION_LOGIN_INVALID.getStatus()) {
                        showErrorToast(errorMsg, ResponseCommand.SESSION_LOGIN_INVALID.getText() + "，请重试");
                        // 刷新session
                        resetState(true);
                    } else {
                        onLoginError(errorMsg,operas);
                        resetState(false);
                    }
                } else {
                    showErrorToast(errorMsg,"登录失败，请重试");
                    resetState(true);
                }
            }
        });
    }

    protected void startTimer(){
        if(countDownTimer!=null) countDownTimer.start();
    }
    protected void stopTimer(){
        if(countDownTimer!=null) countDownTimer.cancel();
    }
    /**
     * Stops the countdown and returns the get-code view to enabled with its default label.
     */
    protected void resetTimer(){
        stopTimer();
        getCodeView.setEnabled(true);
        getCodeView.setText("获取验证码");
    }
    protected void markBusy() {
        if (!busy) {
            busy = true;
        }
    }

    protected void markIdle() {
        if (busy) {
            busy = false;
        }
    }

    protected PAASAccountRequest getAccountRequest() {
        return this.accountRequest;
    }

    private void initRequest() {
        // Needs loginListener to be set already, because the API environment comes from it.
        accountRequest = PAASRequestManager.getInstance(getContext(), loginListener.getApiEnv()).getAccountRequest();
    }
}
