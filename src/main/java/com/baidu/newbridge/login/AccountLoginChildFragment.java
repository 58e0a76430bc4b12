/*
 * Runs the account-and-password login screen, on top of a shared login fragment that supplies the
 * widget fields, the request objects and the login, session and captcha calls. bindViews looks up
 * the widgets and sends clicks, touches and list picks to this fragment. initData fills the form
 * from the stored user list, and onClick routes each tap to login, password recovery, the account
 * dropdown, the clear buttons or the agreement toggle. A successful login returns through
 * handleResponse or saveToken, which fetch the real token; onPaasRealToken or onUcRealToken then
 * store the credentials, update the current user in the database and show loading. When an
 * account's use of ':' differs from isPaasLogin, picking, loading or leaving that account flips
 * the mode and refreshes the session or the captcha.
 */
package com.baidu.newbridge.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.lib.account.common.Constants;
import com.baidu.crm.lib.account.http.RealTokenBean;
import com.baidu.crm.lib.account.sample.AccountLoginFragment;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.LoginActivityChild;
import com.baidu.newbridge.activity.UcNewLoginActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.UIUtil;
import com.baidu.newbridge.utils.agreement.AgreementState;
import com.baidu.newbridge.utils.agreement.AgreementUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginChildFragment extends AccountLoginFragment {
    /**
     * Remembered account names, loaded in initData. The same list object is handed to
     * UserListAdapter, so a row deleted in the dropdown also leaves this list, and
     * getDropdownHeight sees the new size.
     */
    private LinkedList<String> usernameList = null;
    /**
     * Set when the account field gains focus and cleared after a mode switch on focus loss. This
     * makes a switch happen at most once per focus gain.
     */
    private volatile boolean isPhoneFocus = false;
    private String account = null;
    private String usernameString = null;

    /**
     * Account dropdown popup. It stays null until showAccountDropdown first runs, which is why
     * deleteUser and onItemClick check it before dismissing.
     */
    private PopupWindow manulInputWidonwn;
    /**
     * Created once, on the first dropdown open, and reused by onItemClick to map a clicked
     * position back to an account name.
     */
    public UserListAdapter userListAdapter;
    private AccountListView accountListView;

    private TextView registerText;
    private LinearLayout ucAccountRegister;
    private TextView ucGetPassword;
    /**
     * Agreement row. agreementCheckImg's tag holds a Boolean "checked" flag. bindViews sets it to
     * false before any listener is attached, so the casts in onClick, onOtherBindClick and
     * checkLoginInput always get a value.
     */
    protected RelativeLayout agreementLy;
    protected ImageView agreementCheckImg;
    protected TextView agreementContentTv;

    /**
     * Single handler for every view bound with setOnClickListener(this). The loginButton test
     * stands apart from the else-if chain: that tap opens UcNewLoginActivity and finishes this
     * activity, and then the chain and the click tracking still run.
     */
    @Override
    public void onClick(View view) {
        // 点击任意控件先收起软键盘
        View decorView = getActivity().getWindow().peekDecorView();
        // peekDecorView does not create the decor, so it can return null before the window is set
        // up; in that case there is no window token to hide the keyboard from.
        if (decorView != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
        if (loginButton == view) {
            startActivity(new Intent(getActivity(), UcNewLoginActivity.class));
            getActivity().finish();
        }
        // The login text starts the real submit; setupViews validates the inputs first and returns
        // without action if any check fails.
        if (loginText == view) {
            setupViews();
        } else if (clearImage == view) {
            // Flips only the tag and the eye icon. Password masking is driven separately, by
            // agreementCheckBox.
            if ((Boolean) clearImage.getTag()) {
                clearImage.setTag(false);
                setPasswordVisibleIcon(false);
            } else {
                clearImage.setTag(true);
                setPasswordVisibleIcon(true);
            }
        } else if (lineView == view) {
            setListeners();
        } else if (ucGetPassword == view) {
            setListeners();
        } else if (toggleImage == view) {
            showAccountDropdown();
            setLowerViewsVisible(true);
        } else if (spacerView == view) {
            phoneEdit.setText("");
            clearImage.setTag(false);
            setPasswordVisibleIcon(false);
        } else if (agreementView == view) {
            passwordEdit.setText("");
        } else if (avatarImage == view || captchaImage == view) {
            loadCaptcha();
            captchaEdit.setText("");
        } else if (view.getId() == R.id.splitViewId) {
            showStatusPanel();
        } else if (footerLayout == view) {
            loginListener.switchUi(Constants.UIType.SMS);
            trackLoginButton("用短信验证码登录");
        } else if (agreementCheckImg == view) {
            if ((Boolean) agreementCheckImg.getTag()) {
                agreementCheckImg.setTag(false);
                setAgreementChecked(false);
            } else {
                agreementCheckImg.setTag(true);
                setAgreementChecked(true);
            }
        }
        // Tracking runs last, so every tap is recorded once, whichever branch handled it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void handleResponse(String user, Object obj) {
        fetchRealToken();
    }

    @Override
    protected void onPaasRealToken(RealTokenBean realToken) {
        // All three of acctId, acctToken and loginId must be non-empty. Otherwise nothing is
        // stored and showLoading is never called.
        if (realToken == null) {
            return;
        }
        if (JudgmentUtil.isNotEmpty(realToken.acctId) && JudgmentUtil.isNotEmpty(realToken.acctToken)
                && JudgmentUtil.isNotEmpty(realToken.loginId)) {
            AccountUtils.setAccId(realToken.acctId);
            AccountUtils.setAccToken(realToken.acctToken);
            AccountUtils.setLoginId(realToken.loginId);
            AccountUtils.setSmsLoginServiceVersion("paaslogin");
            User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
            currentUser.token = realToken.acctToken;
            currentUser.isLogin = 1;
            LogUtil.d("AccountLoginChildFragment", "onGetPaaSFinalRealToken User.LOGIN");
            currentUser.lastLoginTime = System.currentTimeMillis();
            // The part of loginId before the first ':' becomes eid; for example "123:abc" gives
            // eid 123. A loginId of just ":" splits into an empty array, which is why the length
            // is checked. A non-numeric prefix makes Integer.valueOf throw NumberFormatException,
            // and nothing here catches it.
            if (!TextUtils.isEmpty(realToken.loginId) && realToken.loginId.contains(":")) {
                String[] uids = realToken.loginId.split(":");
                if (uids.length > 0) {
                    currentUser.eid = Integer.valueOf(uids[0]);
                }
            }
            // uid keeps the whole loginId, colon part included, while eid holds only the numeric
            // prefix.
            currentUser.uid = realToken.loginId;
            AccountUtil.getAccountInstance().setCurrentUser(currentUser);
            // Writes the logged-in user back under its account, so the next initData or dropdown
            // lookup sees the new token and login flag.
            UsersDBUtil.getInstance().updateUser(currentUser, currentUser.getAccount());

            loginListener.showLoading();
        }
    }

    @Override
    protected void saveToken(String account, String encountAtoken) {
        fetchRealToken();
    }

    @Override
    protected void onUcRealToken(RealTokenBean realToken) {
        if (realToken == null) {
            return;
        }
        // In this mode ucid and realUcSt fill both the Uc slots and the Acc slots of AccountUtils.
        // eid comes straight from ucid, so a non-numeric ucid throws from parseInt.
        if (JudgmentUtil.isNotEmpty(realToken.ucid) && JudgmentUtil.isNotEmpty(realToken.realUcSt)
                && JudgmentUtil.isNotEmpty(realToken.loginId)) {
            AccountUtils.setUcId(realToken.ucid);
            AccountUtils.setUcToken(realToken.realUcSt);
            AccountUtils.setLoginId(realToken.loginId);
            AccountUtils.setAccId(realToken.ucid);
            AccountUtils.setAccToken(realToken.realUcSt);
            AccountUtils.setSmsLoginServiceVersion("uclogin");
            User currentUser = AccountUtil.getAccountInstance().getCurrentUser();
            currentUser.token = realToken.realUcSt;
            currentUser.isLogin = 1;
            LogUtil.d("AccountLoginChildFragment", "onGetUcFinalRealToken User.LOGIN");
            currentUser.lastLoginTime = System.currentTimeMillis();
            currentUser.eid = Integer.parseInt(realToken.ucid);
            currentUser.uid = realToken.loginId;
            AccountUtil.getAccountInstance().setCurrentUser(currentUser);
            UsersDBUtil.getInstance().updateUser(currentUser, currentUser.getAccount());

            loginListener.showLoading();
        }
    }

    @Override
    protected void handleFailure(String message, int... code) {
        if (code.length <= 0) {
            return;
        }
        loginListener.onError(message, code[0]);
    }

    @Override
    protected void setupViews() {
        try {
            if (!checkLoginInput())
                return;
            loginListener.onFinish();
            loginText.setEnabled(false);
            loginText.setText("登录中...");
            loginText.forceLayout();
            // The agreement is recorded as accepted here because checkLoginInput has just required
            // the agreement image's tag to be true.
            AgreementState.getInstance().setAgreed(true);

            lockInputs();

            User user = new User();
            user.isRememberPassword = true;
            // checkLoginInput has already required both fields to be non-empty, so this block
            // normally runs and user.account is set before login.
            if (phoneEdit.getText().length() != 0 && passwordEdit.getText().length() != 0) {
                String account = phoneEdit.getText().toString();
                // A full-width colon is turned into ':' so that the ':' test used for the mode
                // sees the same account that is saved and sent.
                user.account = normalizeAccount(account);
                user.password = passwordEdit.getText().toString();
                // The user, with isRememberPassword set, is stored before the login result is
                // known, so the password is offered for autofill next time whatever the outcome.
                AccountUtil.getAccountInstance().setCurrentUser(user);
                AccountUtil.getAccountInstance().saveUser(user);
            }
            this.login(user.account, user.password, captchaEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "doLoginForBusiness error...");
        }
    }

    @Override
    protected void setListeners() {
        Pages.open(getContext(), "college-news", "findPassword");
    }

    @Override
    protected void initData() {
        try {
            usernameList = UsersDBUtil.getInstance().getUserNameList();
            if (usernameList.size() <= 0) {
                toggleImage.setVisibility(View.GONE);
            }
            User user = AccountUtil.getAccountInstance().getDbUser();
            if (user == null)
                return;
            phoneEdit.setText(user.getAccount());
            spacerView.setVisibility(View.VISIBLE);

            if (user.isRememberPassword) {
                passwordEdit.setText(user.getPassword());
                clearImage.setTag(true);
                setPasswordVisibleIcon(true);
            } else {
                passwordEdit.setText("");
                clearImage.setTag(false);
                setPasswordVisibleIcon(false);
            }
            if (TextUtils.isEmpty(user.getAccount())) {
                return;
            }

            // A stored account containing ':' means PaaS mode. If that differs from the current
            // isPaasLogin, the flag is flipped, then the session is refreshed when the request is
            // not logged in, or only the captcha is reloaded when it is.
            boolean isLastPaas = user.getAccount().contains(":");
            boolean isNewPaas = isPaasLogin;
            if(isLastPaas != isNewPaas) {
                isPaasLogin = user.getAccount().contains(":");
                if (!getRequest().isLoggedIn()) {
                    this.refreshSession();
                } else {
                    this.loadCaptcha();
                }

                skipSession = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 绑定控件
     */
    @Override
    protected void bindViews() {
        // The widget fields belong to the base class and are filled here. The click, touch and
        // watcher wiring below depends on all of them being non-null.
        loginButton = (Button) rootView.findViewById(R.id.btn_login_se);
        loginText = (TextView) rootView.findViewById(R.id.tv_login_buttom);
        phoneEdit = (EditText) rootView.findViewById(R.id.popupDlgEdit);
        passwordEdit = (EditText) rootView.findViewById(R.id.popupDlgPassword);
        clearImage = (ImageView) rootView.findViewById(R.id.iv_clear_password);
        scrollView = (ScrollView) rootView.findViewById(R.id.popupScrollView);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.popupContainer);
        agreementLayout = (LinearLayout) rootView.findViewById(R.id.mtopAgreementLayout);
        middleLayout = (LinearLayout) rootView.findViewById(R.id.middleLayout);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.popBottomLayoutId);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.headerLayout);
        toggleImage = (ImageView) rootView.findViewById(R.id.popupdownbutton);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.agree2Terms);
        agreementView = rootView.findViewById(R.id.agreementView);
        spacerView = rootView.findViewById(R.id.spaceView);
        lineView = rootView.findViewById(R.id.lineView);
        divider = rootView.findViewById(R.id.splitViewId);
        helpImage = (ImageView) rootView.findViewById(R.id.helpImageId);
        helpText = (TextView) rootView.findViewById(R.id.helpTextId);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.footerLl);
        captchaEdit = (EditText) rootView.findViewById(R.id.captchatText);
        captchaImage = (ImageView) rootView.findViewById(R.id.captchatImage);
        avatarImage = (ImageView) rootView.findViewById(R.id.logoId);
        bannerImage = (ImageView) rootView.findViewById(R.id.coconutImage);
        // The value returned by getLayoutId is used as the banner's image resource.
        bannerImage.setImageResource(getLayoutId());
        agreementContentTv = (TextView)rootView.findViewById(R.id.agreementTv);
        agreementLy =  (RelativeLayout)rootView.findViewById(R.id.agreementLambdaView);
        agreementCheckImg = (ImageView) rootView.findViewById(R.id.agreementCheckImg);
        registerText = (TextView) rootView.findViewById(R.id.tv_register);
        // Must run after agreementContentTv is assigned, because it sets the spannable text on
        // that view.
        setupAgreementText();

        ucAccountRegister = (LinearLayout) rootView.findViewById(R.id.account_registration);
        ucGetPassword = (TextView) rootView.findViewById(R.id.forget_password);


        // Starting state: both clear buttons hidden, password icon set to the hidden state,
        // agreement unchecked. The user must tap the agreement before login or other-login can go
        // ahead.
        agreementView.setVisibility(View.GONE);
        spacerView.setVisibility(View.GONE);
        clearImage.setTag(false);
        agreementCheckImg.setTag(false);
        setPasswordVisibleIcon(false);

        // The registration row and lineView are hidden, so ucGetPassword is the only visible route
        // to password recovery.
        ucAccountRegister.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        ucGetPassword.setVisibility(View.VISIBLE);

        // Copies loginText's current size into new RelativeLayout params and sets 29dp side
        // margins and a 30dp top margin. The cast assumes the parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loginText.getLayoutParams());
        int left = DisplayUtil.dp2px(requireContext(), 29.0f);
        params.setMargins(left, DisplayUtil.dp2px(requireContext(), 30.0f), left, 0);
        loginText.setLayoutParams(params);

        loginButton.setOnClickListener(this);
        loginText.setOnClickListener(this);
        clearImage.setOnClickListener(this);
        agreementCheckImg.setOnClickListener(this);
        // Touch events on the container and on both inputs go to this fragment's onTouch, which
        // comes from the base class.
        contentLayout.setOnTouchListener(this);
        passwordEdit.setOnTouchListener(this);
        toggleImage.setOnClickListener(this);
        phoneEdit.setOnTouchListener(this);
        agreementView.setOnClickListener(this);
        spacerView.setOnClickListener(this);
        lineView.setOnClickListener(this);
        ucGetPassword.setOnClickListener(this);
        divider.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        bannerImage.setOnClickListener(this);
        footerLayout.setOnClickListener(this);

        registerText.setOnClickListener(v -> openRegister(v));

        // Watches the account field: it shows the clear button, normalizes colons and autofills
        // the password for a remembered account.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The clear button shows only while the field has text.
                    if (TextUtils.isEmpty(s)) {
                        spacerView.setVisibility(View.GONE);
                    } else {
                        spacerView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    //输入全角冒号自动转半角冒号
                    String account = s.toString().replace("：",":");
                    if(!account.equals(s.toString())){
                        phoneEdit.setText(account);
                        phoneEdit.setSelection(account.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A trimmed name found in the remembered list is looked up in the database
                    // after normalization. A remembered password is filled in and the
                    // show-password box is hidden; otherwise the password is cleared or left empty
                    // and the box is shown and reset.
                    String userName = s.toString().trim();
                    if (usernameList != null && usernameList.contains(userName)) {
                        userName = normalizeAccount(userName);
                        User user = UsersDBUtil.getInstance().findUserByAccount(userName);
                        if (user != null && user.isRememberPassword) {
                            passwordEdit.setText(user.password);
                            clearImage.setTag(true);
                            setPasswordVisibleIcon(true);
                            resetPasswordField(false);
                        } else {
                            resetPasswordField(true);
                        }
                    } else {
                        passwordEdit.setText("");
                        clearImage.setTag(false);
                        setPasswordVisibleIcon(false);
                        resetPasswordField(true);
                    }
                    // resetState comes from the base class and runs after every account edit.
                    resetState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Watches the password field to show the show-password box and the clear button.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The box comes back when typing into an empty field, or when text from the start
                // is replaced by shorter text. For example, selecting all of "abc" and typing "x"
                // gives start 0, count 3, after 1. So editing an autofilled password from the
                // start shows the box again.
                if (TextUtils.isEmpty(s) && after > 0) {
                    setShowPasswordBoxVisible(true);
                } else if (start == 0 && count > after) {
                    setShowPasswordBoxVisible(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password clear button shows only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    agreementView.setVisibility(View.GONE);
                } else {
                    agreementView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneEdit.setOnClickListener(v -> onAccountInputClick(v));

        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> onAccountFocusChanged(v, hasFocus));
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        //显示密码
        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onShowPasswordChanged(buttonView, isChecked));

        // Builds the status picker into fl_group_status. bindStatusListeners then finds its items
        // through rootView, so this must come first.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.ucnew_layout_account_status_dlg, (ViewGroup) rootView.findViewById(R.id.popupwindow));

        ((FrameLayout) rootView.findViewById(R.id.fl_group_status)).addView(popupView);

        bindStatusListeners();
        // Shows the saved local status on the status button from the start.
        updateStatusView(helpImage, helpText);
        rootView.findViewById(R.id.llOtherLogin).setOnClickListener(v -> onOtherBindClick(v));
    }

    private void openRegister(View v) {
        // Opens the registration route and records the click.
        Pages.open(getContext(), "college-news", "register");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 账号输入框点击
     * @param v
     */
    private void onAccountInputClick(View v) {
        // Focus loss hides the cursor, so a tap on the field shows it again.
        phoneEdit.setCursorVisible(true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 账号输入框焦点状态变化
     * @param v
     * @param hasFocus
     */
    private void onAccountFocusChanged(View v, boolean hasFocus) {
        // On gaining focus, shows the clear button if there is text and shows the cursor. On
        // losing focus, hides both, and if the account's ':' test differs from isPaasLogin, flips
        // the mode once. For example, with isPaasLogin false, leaving the field with "12:ab" sets
        // it true and refreshes the session or the captcha.
        String user = ((TextView) v).getText().toString();
        if (hasFocus) {
            isPhoneFocus = true;
            //获取焦点
            if (TextUtils.isEmpty(user)) {
                spacerView.setVisibility(View.GONE);
            } else {
                spacerView.setVisibility(View.VISIBLE);
            }
            phoneEdit.setCursorVisible(true);
        } else {
            //失去焦点
            spacerView.setVisibility(View.GONE);
            phoneEdit.setCursorVisible(false);
            if (TextUtils.isEmpty(user)) {
                return;
            }
            //paas账号切换及时更新会话
            boolean isLastPaas = user.contains(":");
            boolean isNewPaas = isPaasLogin;
            if (!TextUtils.isEmpty(user) && isNewPaas != isLastPaas && isPhoneFocus) {
                isPaasLogin = user.contains(":");
                if (!getRequest().isLoggedIn()) {
                    AccountLoginChildFragment.this.refreshSession();
                } else {
                    AccountLoginChildFragment.this.loadCaptcha();
                }
                isPhoneFocus = false;
            }
        }
    }

    /**
     * 密码输入框焦点状态变化
     * @param v
     * @param hasFocus
     */
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        // The password clear button is shown only while the field is focused and non-empty; on
        // focus loss it is hidden and the cursor is hidden.
        if (hasFocus) {
            //获取焦点
            String password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                agreementView.setVisibility(View.GONE);
            } else {
                agreementView.setVisibility(View.VISIBLE);
            }
            passwordEdit.setCursorVisible(true);
        } else {
            //失去焦点
            agreementView.setVisibility(View.GONE);
            passwordEdit.setCursorVisible(false);

        }
    }

    /**
     * 显示密码check点击
     * @param buttonView
     * @param isChecked
     */
    private void onShowPasswordChanged(CompoundButton buttonView, boolean isChecked) {
        // agreementCheckBox's checked state drives password masking: checked shows the text.
        setPasswordMasked(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void onOtherBindClick(View v){
        // Other-login requires the agreement to be ticked; if agreementCheckImg is null, the check
        // is skipped.
        if(agreementCheckImg != null){
            Boolean checkAgreement = (Boolean)agreementCheckImg.getTag();
            if(!checkAgreement){
                ToastUtil.show("请阅读并勾选页面协议", Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        }

        FragmentActivity activity = getActivity();
        // Only a LoginActivityChild host can start this flow; it gets the base class's
        // paasRequest. Any other host only records the click.
        if(activity instanceof LoginActivityChild){
            ((LoginActivityChild) activity).startWeChatLogin(paasRequest);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNeedBind() {
        // Called when a third-party login needs an account bound; it changes the screen into bind
        // mode.
        resetBindUi();
    }

    public void resetBindUi(){
        // May be called while no view exists; then there is nothing to change.
        if(rootView == null){
            return;
        }
        View llOtherLogin = rootView.findViewById(R.id.llOtherLogin);
        // Hides the other-login entry and relabels the title and tip texts for binding.
        llOtherLogin.setVisibility(View.GONE);
        TextView title = (TextView)rootView.findViewById(R.id.tvOtherBindBtn);
        title.setText("绑定示例账号");
        TextView tvOtherBindTip = (TextView)rootView.findViewById(R.id.tvOtherBindTip);
        tvOtherBindTip.setText("其他方式绑定");
    }

    /**
     * Dropdown rows of remembered account names, each with a delete button. It shares its list
     * with the fragment, so deletions here change the fragment's usernameList too.
     */
    public class UserListAdapter extends BaseAdapter {
        public List<String> usernameList;
        private Context context;
        private LayoutInflater mInflater;

        public UserListAdapter(Context context, List<String> userList) {
            super();
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.usernameList = userList;
        }

        @Override
        public int getCount() {
            return usernameList.size();
        }

        @Override
        public Object getItem(int position) {
            return usernameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; rows have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                final String username = usernameList.get(position);
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_username_xdl, null);
                    holder = new ViewHolder();
                    holder.popupItemName = (TextView) convertView.findViewById(R.id.popupItemName);
                    holder.popupItemClear = (ImageView) convertView.findViewById(R.id.popupItemClear);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.popupItemName.setText(username);
                holder.popupItemClear.setOnClickListener(v -> onDeleteClick(username, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
        /**
         * 下拉列表删除
         * @param username
         * @param v
         */
        private void onDeleteClick(String username, View v) {
            // Deletes the row's account and records the click.
            deleteUser(username);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void deleteUser(String username) {
            // Removes the name from the shared list and refreshes the rows. If names remain, the
            // first one is put in the form with its remembered password. If none remain, the form
            // is cleared, the arrow is hidden and the popup is dismissed.
            try {

                if (usernameList != null && usernameList.contains(username)) {
                    usernameList.remove(username);
                    notifyDataSetInvalidated();
                    if (usernameList.size() > 0) {
                        String userName = usernameList.get(0);
                        userName = normalizeAccount(userName);
                        User user = UsersDBUtil.getInstance().findUserByAccount(userName);
                        phoneEdit.setText(userName);

                        if (user != null && user.isRememberPassword) {
                            passwordEdit.setText(user.password);
                            clearImage.setTag(true);
                            setPasswordVisibleIcon(true);
                        } else {
                            passwordEdit.setText("");
                            clearImage.setTag(false);
                            setPasswordVisibleIcon(false);
                        }
                        resetState(false);
                    } else {
                        phoneEdit.setText("");
                        passwordEdit.setText("");
                        toggleImage.setVisibility(View.GONE);
                        if (manulInputWidonwn != null) {
                            manulInputWidonwn.dismiss();
                        }
                        setLowerViewsVisible(false);
                    }
                }
                // Runs whether or not the name was in the list, removing the stored user and its
                // sound settings. The name passed is the raw one, not normalized.
                UsersDBUtil.getInstance().deleteByAccount(username);
                CommunSettingLogic.getInstance().resetSoundSettings(username);
            } catch (Exception e) {
                LogUtil.e("AccountLoginChildFragment", "删除历史用户数据失败:" + e.toString());
            }
            // Runs after success or failure, leaving both clear buttons hidden and the account
            // cursor off.
            agreementView.setVisibility(View.GONE);
            spacerView.setVisibility(View.GONE);
            loginText.forceLayout();
            phoneEdit.setCursorVisible(false);
        }

        /**
         * Caches a row's name and delete views in the row's tag, so that getView does not repeat
         * findViewById.
         */
        final class ViewHolder {
            TextView popupItemName;
            ImageView popupItemClear;
        }
    }

    /**
     * 重置密码输入框
     * @param visiable
     */
    private void resetPasswordField(boolean visiable) {
        // Sets whether the show-password box is visible and always leaves it unchecked, with the
        // password masked.
        setShowPasswordBoxVisible(visiable);
        setShowPasswordChecked(false);
    }

    private void setShowPasswordBoxVisible(boolean visiable) {
        if (visiable) {
            agreementCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreementCheckBox.setVisibility(View.GONE);
        }
    }

    private void setShowPasswordChecked(boolean isChecked) {
        agreementCheckBox.setChecked(isChecked);
        // If the state actually changes, setChecked also fires onShowPasswordChanged, which
        // applies the same masking again and records a click.
        setPasswordMasked(isChecked);
    }

    /**
     * 设置密码显示或遮挡
     * @param showPassword true 显示密码  false遮挡密码
     */
    private void setPasswordMasked(boolean showPassword) {
        // Both branches move the cursor to the end after changing the transformation.
        if (showPassword) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance ());
            try {
                passwordEdit.setSelection(passwordEdit.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance ());
            try {
                passwordEdit.setSelection(passwordEdit.getText().length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true hides the three blocks (INVISIBLE, so they keep their space) and false shows them
     * again. The dropdown opens with true and its dismiss listener passes false.
     */
    private void setLowerViewsVisible(boolean isShow) {
        if (isShow) {
            middleLayout.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        } else {
            middleLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAccountDropdown() {
        // The popup, list and adapter are built once. The width is the container's width plus 1dp.
        // The height comes from the number of names at that moment, so later deletions do not
        // shrink it.
        try {
            if (userListAdapter == null) {
                userListAdapter = new UserListAdapter(getActivity(), usernameList);
                accountListView = new AccountListView(getActivity());
                accountListView.setDivider(null);
                accountListView.setVerticalScrollBarEnabled(false);
                accountListView.setOnItemClickListener(this);
                int width = contentLayout.getWidth();
                int height = getDropdownHeight();
                manulInputWidonwn = new PopupWindow(accountListView, width + DensityUtil.dip2px(getContext(), 1), DensityUtil.dip2px(getContext(), height), true);
                // The popup is focusable, with a transparent background and outside touches
                // enabled, so a tap outside dismisses it and triggers onDropdownDismissed.
                manulInputWidonwn.setBackgroundDrawable(new ColorDrawable(0));
                manulInputWidonwn.setOutsideTouchable(true);
            }
            accountListView.setAdapter(userListAdapter);
            // The popup is shown 120 ms later on the UI thread. The dismiss listener is set again
            // on every open.
            UIUtil.runOnUIThreadDelayed(() -> doShowDropdown(), 120L);
            manulInputWidonwn.setOnDismissListener(() -> onDropdownDismissed());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A ListView that clips its rows to a rectangle with 16-pixel rounded corners.
     */
    public class AccountListView extends ListView {

        private Path roundClipPath;

        public AccountListView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The clip path is rebuilt at each size change to match the view's current bounds.
            roundClipPath = new Path();
            RectF rectF = new RectF(0, 0, w, h);
            roundClipPath.addRoundRect(rectF, 16, 16, Path.Direction.CW);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Saving and restoring the canvas keeps the clip limited to the children's drawing.
            canvas.save();
            canvas.clipPath(roundClipPath);
            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    private void doShowDropdown() {
        try {
            // Anchored under agreementLayout, shifted left by 1dp and down by 50 pixels. The state
            // changes below apply only if the popup really showed.
            manulInputWidonwn.showAsDropDown(agreementLayout, -DensityUtil.dip2px(getContext(), 1), 50);
            if (manulInputWidonwn.isShowing()) {
                spacerView.setVisibility(View.GONE);
                agreementView.setVisibility(View.GONE);
                // Turns the arrow 180° around its centre to point up while the list is open.
                // onDropdownDismissed turns it back to 0.
                toggleImage.setPivotX(toggleImage.getWidth() / 2);
                toggleImage.setPivotY(toggleImage.getHeight() / 2);
                toggleImage.setRotation(180);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDropdownDismissed() {
        // Restores the hidden blocks, then shows the account clear button again only if the field
        // has text.
        setLowerViewsVisible(false);
        try {
            String user = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(user)) {
                spacerView.setVisibility(View.GONE);
            } else {
                spacerView.setVisibility(View.VISIBLE);
            }
            toggleImage.setPivotX(toggleImage.getWidth() / 2);
            toggleImage.setPivotY(toggleImage.getHeight() / 2);
            toggleImage.setRotation(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getDropdownHeight() {
        // 54 per name, capped at 190, in dp because showAccountDropdown converts it. For example,
        // 2 names give 108; 4 names would give 216, which is capped to 190.
        return Math.min(usernameList.size() * 54, 190);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (manulInputWidonwn != null) {
                manulInputWidonwn.dismiss();
            }
            String username = null;
            try {
                username = userListAdapter.usernameList.get(position);
            } catch (Exception e) {
                LogUtil.e("AccountLoginChildFragment", e.toString());
            }
            if (username != null) {
                username = normalizeAccount(username);
                User user = UsersDBUtil.getInstance().findUserByAccount(username);
                // This setText also fires the account watcher, which does its own password lookup.
                phoneEdit.setText(username);

                if (user != null && user.isRememberPassword) {
                    passwordEdit.setText(user.password);
                    clearImage.setTag(true);
                    setPasswordVisibleIcon(true);
                } else {
                    passwordEdit.setText("");
                    clearImage.setTag(false);
                    setPasswordVisibleIcon(false);
                }
                //paas账号切换及时更新会话
                if(!TextUtils.isEmpty(username)) {
                    boolean isLastPaas = username.contains(":");
                    boolean isNewPaas = isPaasLogin;
                    if(isNewPaas != isLastPaas) {
                        isPaasLogin = username.contains(":");
                        if (!getRequest().isLoggedIn()) {
                            AccountLoginChildFragment.this.refreshSession();
                        } else {
                            AccountLoginChildFragment.this.loadCaptcha();
                        }
                    }
                }
                resetState(false);
                agreementView.setVisibility(View.GONE);
                spacerView.setVisibility(View.GONE);
                loginText.forceLayout();
                phoneEdit.setCursorVisible(false);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPasswordVisibleIcon(boolean isVisible) {
        // Sets the eye icon of clearImage: shown when true, hidden when false.
        if(isVisible){
            clearImage.setImageResource(R.drawable.ucnew_password_show);
        } else {
            clearImage.setImageResource(R.drawable.ucnew_password_hide);
        }
    }

    private void setAgreementChecked(boolean isChecked){
        // The image shows the agreement as ticked or unticked; the real state lives in the tag.
        if (isChecked){
            agreementCheckImg.setImageResource(R.drawable.ucnew_chosed);
        } else {
            agreementCheckImg.setImageResource(R.drawable.ucnew_not_chosed);
        }
    }

    private String normalizeAccount(String account) {
        // Full-width colons become ':' so the PaaS ':' test works; for example "12：ab" becomes
        // "12:ab". null and colon-free input are returned unchanged.
        if (account != null && account.contains("：")) {
            return account.replace("：", ":");
        }
        return account;
    }

    private boolean checkLoginInput() {
        // Stays false when either agreement view is missing, so the agreement check below then
        // fails.
        boolean isCheckedAgreement = false;
        if(agreementCheckImg != null && agreementLy != null){
            isCheckedAgreement = (Boolean)agreementCheckImg.getTag();
        }
        try {
            // Checks run in order: account, password, captcha, agreement. The first failure shows
            // its toast and returns false.
            if (phoneEdit.getText().length() == 0) {
                ToastUtil.show("账号或者密码不能为空", Toast.LENGTH_SHORT);
                return false;
            }
            if (passwordEdit.getText().length() == 0) {
                ToastUtil.show("账号或者密码不能为空", Toast.LENGTH_SHORT);
                return false;
            }
            if (captchaEdit.getText().length() == 0) {
                ToastUtil.show("验证码不能为空", Toast.LENGTH_SHORT);
                return false;
            }
            if(!isCheckedAgreement){
                ToastUtil.show("请阅读并勾选页面协议", Toast.LENGTH_SHORT);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     *  状态栏点击弹窗
     */
    private void showStatusPanel() {
        // Slides in llcontent and shows the status picker that bindViews placed in the layout.
        View popWindow = rootView.findViewById(R.id.popupwindow);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        rootView.findViewById(R.id.llcontent).startAnimation(animation);
        popWindow.setVisibility(View.VISIBLE);
    }

    /**
     * 设置点击状态操作
     * @param statusImage
     * @param statusText
     */
    private void updateStatusView(ImageView statusImage, TextView statusText) {
        // Local status 0 is free, 1 is busy and 2 is away; any other value is shown as free.
        int localSatus = LoginLogic.getInstance().getLocalStatus();
        switch (localSatus) {
            case 0:
                statusImage.setImageResource(R.drawable.ic_status_normal);
                statusText.setText("空闲");
                break;
            case 1:
                statusImage.setImageResource(R.drawable.ic_status_busy);
                statusText.setText("忙碌");
                break;
            case 2:
                statusImage.setImageResource(R.drawable.ic_status_leave);
                statusText.setText("离开");
                break;
            default:
                statusImage.setImageResource(R.drawable.ic_status_normal);
                statusText.setText("空闲");
                break;
        }
    }

    /**
     * 弹窗点击事件绑定
     */
    private void bindStatusListeners() {
        // All five picker items share onStatusItemClick, which tells them apart by id.
        View cancelItem = rootView.findViewById(R.id.llcancel);

        View noDistrurbItem = rootView.findViewById(R.id.llno_disturb);
        View busyItem = rootView.findViewById(R.id.llbusy);

        View leaveItem = rootView.findViewById(R.id.llleave);
        View hintItem = rootView.findViewById(R.id.llhint);

        cancelItem.setOnClickListener(v -> onStatusItemClick(v));
        noDistrurbItem.setOnClickListener(v -> onStatusItemClick(v));
        busyItem.setOnClickListener(v -> onStatusItemClick(v));
        leaveItem.setOnClickListener(v -> onStatusItemClick(v));
        hintItem.setOnClickListener(v -> onStatusItemClick(v));
    }

    private void onStatusItemClick(View itemView) {
        // "No disturb" saves 0, the same value updateStatusView shows as free. Cancel and hint
        // save nothing and only close the picker. The button label is then refreshed from the
        // saved value.
        int id = itemView.getId();
        if (id == R.id.llno_disturb) {
            LoginLogic.getInstance().saveLocalStatus(0);
        } else if (id == R.id.llbusy) {
            LoginLogic.getInstance().saveLocalStatus(1);
        } else if (id == R.id.llleave) {
            LoginLogic.getInstance().saveLocalStatus(2);
        }
        rootView.findViewById(R.id.popupwindow).setVisibility(View.GONE);
        updateStatusView(helpImage, helpText);
        SensorsDataAutoTrackHelper.trackViewOnClick(itemView);
    }

    @Override
    protected void showErrorToast(String title, String content) {
        // Toasts are skipped once the fragment is detached. A non-empty title wins over the
        // content text.
        if (getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            ToastUtil.show(title, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.show(content, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void showToast(String msg) {
        // Every plain message from the base class becomes a short toast.
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 协议
     */
    private void setupAgreementText() {
        try {
            // Span offsets are character positions in this text, end exclusive: 6 to 10 covers the
            // first document name and 11 to 15 the second, with the separator at 10 left plain.
            // Changing the text means moving these offsets too.
            SpannableString ss = new SpannableString("已阅读并接受服务协议、隐私声明");
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementUtils.startAgreementPage(getActivity(), "userAgreement");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Each link is drawn in the paint's link colour.
                    ds.setColor(ds.linkColor);
                    //下划线
                    ds.setUnderlineText(true);
                }
            }, 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AgreementUtils.startAgreementPage(getActivity(), "privateAgreement");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ds.linkColor);
                    //下划线
                    ds.setUnderlineText(true);
                }
            }, 11, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementContentTv.setText(ss);
            //SpannableString要显示出超链接效果，实现响应点击事件还需添加上方法
            agreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131231059;
    }

    @Override
    protected boolean isUcEnabled() {
        return false;
    }

    private void trackLoginButton(String typeName) {
        // An empty name sends no event. A JSONException is only logged, and the event is still
        // sent, without button_name.
        if (TextUtils.isEmpty(typeName)) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("button_name", typeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().
                track("app_login", object);
    }
}
