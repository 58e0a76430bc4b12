/*
 * Drives the SMS-code login screen on top of the library's SmsLoginFragment. initViews binds the
 * inherited view fields and wires input watchers, the agreement checkbox and the navigation
 * buttons, while initData prefills the phone number. Requesting a code validates the phone, starts
 * the countdown and calls requestSmsCode; pressing the login view runs initListeners, which checks
 * phone, code and agreement before doLogin. The base class reports back through onLoginSuccess,
 * onLoginError, onNeedBind and the toast hooks, and success stores credentials in AccountUtils,
 * the current-user slot and the users database. The agreement state lives in agreementCheckbox's
 * tag as a Boolean that several handlers read.
 */
package com.baidu.newbridge.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.lib.account.common.Constants;
import com.baidu.crm.lib.account.http.SmsLoginBean;
import com.baidu.crm.lib.account.sample.SmsLoginFragment;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.LoginActivityChild;
import com.baidu.newbridge.activity.UcNewLoginActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.KeyboardHelper;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.newbridge.utils.agreement.AgreementState;
import com.baidu.newbridge.utils.agreement.AgreementUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginChildFragment extends SmsLoginFragment implements View.OnClickListener {

    /**
     * Label whose two clickable spans open the service agreement and the privacy statement.
     */
    protected TextView agreementText;
    /**
     * Its tag holds the checked state as a Boolean; the image only mirrors it.
     */
    protected ImageView agreementCheckbox;
    /**
     * Only checked for non-null in validateLoginInput; a null layout counts as not agreed.
     */
    protected RelativeLayout agreementLayout;

    /**
     * Handles taps on the root view so tapping outside the inputs closes the soft keyboard.
     */
    @Override
    public void onClick(View v) {

        // peekDecorView returns null when the window has no decor yet, in which case there is no
        // token to hide with.
        View decorView =
                getActivity().getWindow().peekDecorView();
        if (decorView != null) {

            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null) {

                inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(), 0);

            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initData() {
        // Prefills the phone number from the last successful SMS login.
        String latelyPhone = AccountUtils.getSmsLoginPhone();
        phoneInput.setText(latelyPhone);
        // Puts the cursor after the last digit.
        phoneInput.setSelection(latelyPhone.length());
        Intent intent = requireActivity().getIntent();
        // A phone number passed by the launching screen overrides the stored one.
        if (intent != null && intent.hasExtra("INTENT_REGISTER_PHONE_NUMBER")){
            phoneInput.setText(intent.getStringExtra("INTENT_REGISTER_PHONE_NUMBER"));
            // Removing the extra lets it be applied only once per intent, so later runs fall back
            // to the stored phone.
            intent.removeExtra("INTENT_REGISTER_PHONE_NUMBER");
        }
    }

    @Override
    protected void initViews() {
        rootView.setOnClickListener(this);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        loginView = (TextView) rootView.findViewById(R.id.login);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        phoneInput = (EditText) rootView.findViewById(R.id.phone_input);
        codeInput = (EditText) rootView.findViewById(R.id.code_input);
        clearButton = (ImageView) rootView.findViewById(R.id.clear_btn);
        getCodeView = (TextView) rootView.findViewById(R.id.get_code);
        formLayout = (LinearLayout) rootView.findViewById(R.id.login_form);
        tipView = (TextView) rootView.findViewById(R.id.tip);
        agreementLayout = rootView.findViewById(R.id.agreement_layout);
        agreementText = rootView.findViewById(R.id.agreement_text);
        agreementCheckbox = rootView.findViewById(R.id.agreement_checkbox);

        setAgreementLinks();

        // Must be set before any handler casts the tag to Boolean; it starts unchecked.
        agreementCheckbox.setTag(false);

        // Hidden until the phone field has focus and text.
        clearButton.setVisibility( View.GONE);


        clearButton.setOnClickListener(v -> {
            phoneInput.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

//        跳转至UC登录页并关闭当前页
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves SMS login for the UC login screen; finishing the current activity keeps
                // the user from returning here with Back.
                Intent intent = new Intent(getActivity(), UcNewLoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
//        手机号输入框
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {


                    // Shows the clear button only when the field holds text, for example hidden
                    // after it is cleared to "".
                    if (TextUtils.isEmpty(s)) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Any edit to the phone makes an entered code stale, so the code is cleared
                    // and the base state reset.
                    codeInput.setText("");
                    resetState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //点击时显示光标
        phoneInput.setOnClickListener(v -> {

            // The cursor is hidden on focus loss, so it is shown again on tap.
            phoneInput.setCursorVisible(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The clear button and cursor follow focus: shown only while focused, with the button only
        // when there is text.
        phoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            String phoneNumber = ((TextView) v).getText().toString();

            if (hasFocus) {
                if (TextUtils.isEmpty(phoneNumber)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                phoneInput.setCursorVisible(true);
            } else {

                clearButton.setVisibility(View.GONE);
                phoneInput.setCursorVisible(false);

            }

        });

        // Does nothing beyond tracking if validatePhoneNumber rejects the number.
        getCodeView.setOnClickListener(v -> {

            if (validatePhoneNumber()) {
                codeInput.setFocusable(true);
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocus();//验证码输入框获取焦点

                startTimer();
                // Disabling the view blocks repeated requests while the countdown started by
                // startTimer runs.
                getCodeView.setEnabled(false);
                requestSmsCode(phoneInput.getText().toString());

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Switches the host to the account-password UI and reports the choice to analytics.
        formLayout.setOnClickListener(v -> {
        loginListener.switchUi( Constants.UIType.Account);
        trackLoginEvent("用账号密码登录");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        loginView.setOnClickListener(v -> {

        // initListeners is the validate-and-login routine, not listener setup.
        initListeners();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Flips the Boolean tag and updates the image to match.
        agreementCheckbox.setOnClickListener(v -> {
            if((Boolean) agreementCheckbox.getTag()){
                agreementCheckbox.setTag(false);
                setAgreementChecked(false);
            }else {
                agreementCheckbox.setTag(true);
                setAgreementChecked(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tipView.setOnClickListener(v -> {
            Pages.open(getContext(), "college-news","register");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The WeChat login button also needs the agreement checked; it only works when the host
        // activity is a LoginActivityChild.
        rootView.findViewById(R.id.next_btn).setOnClickListener(v -> {
            if (agreementCheckbox != null && !((Boolean) agreementCheckbox.getTag())) {
                ToastUtil.showToast( "请阅读并勾选页面协议", 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof LoginActivityChild) {
                LoginActivityChild loginActivity = (LoginActivityChild) activity;
                loginActivity.startWeChatLogin(accountRequest);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        Bundle args = getArguments();
        // A true "INTENT_NEED_BIND" argument switches the screen to bind mode as soon as the views
        // exist.
        if(args != null && args.getBoolean("INTENT_NEED_BIND", false)){
            showBindAccountMode();
        }
    }

    /**
     * 展示绑定账户模式下的Fragment
     */
    public void showBindAccountMode(){
        // Can be called through onNeedBind before the view is built, so a null rootView is
        // skipped.
        if(rootView == null){
            return;
        }
        // Bind mode hides the WeChat button and retitles the prompts for binding.
        rootView.findViewById(R.id.next_btn).setVisibility(View.GONE);
        TextView tips = rootView.findViewById(R.id.bos_tips);
        tips.setText("绑定爱番番账号");
        TextView loginTitle = rootView.findViewById(R.id.wechat_login);
        loginTitle.setText("其他方式绑定");
    }

    @Override
    public void onCancel() {
        // Cancelling returns to the account-password UI when a listener is attached.
        if(loginListener == null){
            return;
        }
        loginListener.switchUi(Constants.UIType.Account);
    }

    @Override
    protected void onLoginSuccess(String phone, SmsLoginBean bean) {
        // A null bean ends the method with nothing stored and no error shown.
        if(bean == null){
            return;
        }
        // All four fields must be non-empty; otherwise nothing is saved and no loading is shown.
        if (JudgmentUtil.isNotEmpty(bean.acctId)
                && JudgmentUtil.isNotEmpty(bean.realToken)
                && JudgmentUtil.isNotEmpty(bean.loginId)
                && JudgmentUtil.isNotEmpty(bean.acctName)) {
            AccountUtils.setAccId(bean.acctId);
            AccountUtils.setAccToken(bean.realToken);
            AccountUtils.setLoginId(bean.loginId);
            AccountUtils.setSmsLoginServiceVersion("smslogin");
            AccountUtils.setSmsLoginPhone(phone);

            // Main accounts also get the same id and token stored as UC credentials.
            if (AccountUtils.isMainAccount()) {
                AccountUtils.setUcId(bean.acctId);
                AccountUtils.setUcToken(bean.realToken);
            }
            User user = new User();
            user.account = bean.acctName;
            user.token = bean.realToken;
            user.isLogin = 1;
            LogUtil.d("SmsLoginChildFragment", "onSmsLoginSuccess User.LOGIN");
            user.lastLoginTime = System.currentTimeMillis();
            // The eid is the text before the first colon of loginId, for example "123:456" gives
            // 123; a non-numeric prefix makes parseInt throw NumberFormatException.
            if (!TextUtils.isEmpty(bean.loginId) && bean.loginId.contains(":")) {
                String[] array = bean.loginId.split(":");
                if (array != null && array.length > 0) {
                    user.eid = Integer.parseInt(array[0]);
                }
            }
            user.uid = bean.loginId;
            AccountUtil.getAccountInstance().setCurrentUser(user);
            // Saves by account name: a new account is inserted, an existing one updated.
            if (UsersDBUtil.getInstance().findUserByAccount(user.getAccount()) == null) {
                UsersDBUtil.getInstance().insertUser(user);
            } else {
                UsersDBUtil.getInstance().updateUser(user, user.getAccount());
            }
            // Clears the form state before the listener shows loading for the next step.
            resetState(false);
            loginListener.showLoading();
        }
    }

    @Override
    protected void onLoginError(String msg, int... errorNo) {
        // Only the first error number is forwarded; with none, the message is dropped.
        if (errorNo.length > 0) {
            loginListener.onError(msg, errorNo[0]);
        }
    }

    /**
     * Runs when the login view is pressed and starts the SMS login.
     */
    @Override
    protected void initListeners() {
        try {
            if (validateLoginInput()) {
                loginListener.onFinish();
                // Passing validation means the checkbox was ticked, so the agreement is recorded
                // globally.
                AgreementState.getInstance().setAgreed(true);
                loginView.setEnabled(false);
                loginView.setText("登录中...");
                loginView.forceLayout();
                // The busy mark and disabled view keep a second press from sending another login.
                markBusy();// 标记正在加载中
                doLogin(phoneInput.getText().toString(), codeInput.getText().toString());
            }
        } catch (Exception e) {
            // Only an exception thrown here resets the busy mark; the login view stays disabled.
            markIdle();
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "doLoginForBusiness error...");
        }
    }

//    验证手机号是否正确
    private boolean validatePhoneNumber() {
        // Rejects an empty phone first, then one RegexValid does not accept as a mobile number.
        try {
            if (phoneInput.getText().length() == 0) {
                ToastUtil.showText("手机号不能为空");
                return false;
            }

            if (!RegexValid.isMobilePhone(phoneInput.getText().toString())) {
                ToastUtil.showText("手机号格式错误");
                return false;
            }
        } catch (Exception e) {
            // An exception is only logged and the method then returns true.
            e.printStackTrace();
        }

        return true;
    }

//    验证登录，手机号、验证码、协议选框
    private boolean validateLoginInput() {

        // Hides the keyboard first so the toasts below are not covered.
        KeyboardHelper.hideKeyboardForActivity(getActivity());

        // Read before the field checks; any null view counts as unchecked.
        boolean isChecked = agreementCheckbox != null && agreementLayout != null &&
                ((Boolean) agreementCheckbox.getTag()).booleanValue();
        try {
            // Checks run in a fixed order and only the first failure is shown, for example a valid
            // phone with an empty code and no agreement shows only "验证码不能为空".
            if (phoneInput.getText().length() == 0) {
                ToastUtil.showToast("手机号不能为空", 0);
                return false;
            }

            if (!RegexValid.isMobilePhone(phoneInput.getText().toString())) {
                ToastUtil.showToast( "手机号格式错误", 0);
                return false;
            }

            if (codeInput.getText().length() == 0) {
                ToastUtil.showToast( "验证码不能为空", 0);
                return false;
            }

            if (!isChecked) {
                ToastUtil.showToast( "请阅读并勾选页面协议", 0);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    //    设置协议链接
    private void setAgreementLinks() {
        // The span offsets depend on this exact text: [6,10) covers "服务协议" and [11,15) covers
        // "隐私声明", so changing the text means recomputing them.
        try {
            String text = "已阅读并接受服务协议、隐私声明";
            SpannableString sp = new SpannableString(text);
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 跳转至用户协议
                    AgreementUtils.startAgreementPage(getActivity(), "userAgreement");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Draws the span in the theme link color, underlined like a link.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(true);
                }
            }, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Second span opens the privacy statement and is styled like the first.
            sp.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 跳转至隐私声明
                    AgreementUtils.startAgreementPage(getActivity(), "privateAgreement");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(true);
                }
            }, 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(sp); // 设置 TextView控件的文本
            // 使超文本可点击，必须设置，否者点击无响应
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null button name is not tracked.
     */
    private void trackLoginEvent(String buttonName){
        if(TextUtils.isEmpty(buttonName)){
            return;
        }
        // If put fails, the error is logged and the event is still sent with empty properties.
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent under the "app_login" event name with the button name as its only property.
        SensorsDataAPI.sharedInstance().track("app_login", properties);
    }

    /**
     * 需要绑定账号
     */
    @Override
    public void onNeedBind() {
        // The base class calls this when the login needs an account bound, switching the same
        // screen into bind mode.
        showBindAccountMode();
    }

    /**
     * Changes only the image; callers keep the Boolean tag in step.
     */
    private void setAgreementChecked(boolean checked) {
        if (checked) {
            agreementCheckbox.setImageResource(R.drawable.ic_honor_register_checkbox_s);
        } else {
            agreementCheckbox.setImageResource(R.drawable.ic_honor_register_checkbox_n);
        }
    }

    /**
     * A fragment with no activity skips the toast; a non-empty server message is preferred over
     * the default text.
     */
    @Override
    protected void showErrorToast(String errMsg, String defaultText) {
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showToast(errMsg,0);
        } else {
            ToastUtil.showToast(defaultText,0);
        }
    }

    /**
     * Shows the message at the short duration value, 0.
     */
    @Override
    protected void showToast(String message) {
        ToastUtil.showToast(message,0);
    }
}
