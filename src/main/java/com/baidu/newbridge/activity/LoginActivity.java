/*
 * Drives the login screen. It binds the account and password fields, fills them from stored users,
 * sends the credentials to the login logic and reacts to result messages delivered to its handler.
 * A login starts in doLogin, which locks the inputs and animates the button. The handler
 * registered with UIEvent later calls resetLoginButton to unlock them, then either opens the main
 * tab screen or shows a toast or dialog. The list userNames is shared by the account text watcher,
 * the drop-down popup and its adapter, so a name removed through the adapter also stops being
 * recognised when typed. The rememberToggle tag holds the remember-password flag as a Boolean and
 * is always changed together with its icon.
 */
package com.baidu.newbridge.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.AuthFailInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.communicate.CommunSettingLogic;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.component.JumpingBeans;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseFragActivity implements GestureOverlayView.OnGesturePerformedListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {

    // 登录按钮
    private TextView loginButton;
    // 账号输入框
    private EditText accountInput;
    // 密码输入框
    private EditText passwordInput;
    // 记住密码
    private ImageView rememberToggle;
    // 输入框父布局
    private ScrollView formScrollView;
    /**
     * Parent of the input rows. It gets touch events so the form can scroll down, and its width
     * sizes the account popup.
     */
    private LinearLayout inputContainer;
    // 账号列表下拉箭头
    private ImageView dropdownArrow;
    // 账号/密码行
    private LinearLayout accountRow;
    // 密码清除按钮
    private View passwordClearButton;
    // 账号清除按钮
    private View accountClearButton;
    // 忘记密码按钮
    private View forgotPasswordView;

    // 账号历史列表
    private PopupWindow userPopup;
    /**
     * Built lazily on the first drop-down click, together with userListView and userPopup, and
     * reused on later clicks.
     */
    private UserListAdapter userAdapter;
    private ListView userListView;

    // 动画
    private JumpingBeans loadingBeans;
    // 手势库
    private GestureLibrary gestureLibrary;
    private Gesture lastGesture;
    private String secretValue = "secret";
    /**
     * Stored account names, loaded in onCreate. The same list object is handed to UserListAdapter,
     * so deletions made there change what the account watcher matches.
     */
    LinkedList<String> userNames = null;
    /**
     * 是否登录中
     */
    boolean isLogining = false;

    /**
     * Holds the last login-failure dialog so that a new failure can dismiss it before showing
     * another.
     */
    Dialog alertDialog;

    /**
     * Receives login result codes posted through UIEvent. Every branch first re-enables the form
     * through resetLoginButton, then reports the outcome.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 返回的操作结果
            switch (msg.what) {
                // Navigates only while a login started by doLogin is in progress, so a success
                // message arriving without one does nothing.
                case -16777215:// 重试成功
                    LogUtil.d("login_retry_logic", "");
                    if (isLogining) {
                        resetLoginButton(-16777215);
                        navigateToMain();
                    }
                    break;
                case -16777214:// 登录失败
                    resetLoginButton(-16777214);
                    // Without connectivity, only the network toast is shown and the server's
                    // description is ignored.
                    if (!NetworkUtil.isConnected()) {
                        Toast.makeText(LoginActivity.this, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String msgText = "";
                    if (msg.obj instanceof BlkErrorResponse) {
                        BlkErrorResponse obj = (BlkErrorResponse) msg.obj;
                        msgText = obj.getErrorDesc();
                        // Strips a leading copy of the 4-character failure prefix so the toast
                        // does not repeat it. For example, a 6-character description starting with
                        // the prefix keeps only its last 2 characters. A description of exactly 4
                        // characters fails the length test and is kept whole.
                        if (msgText.length() > 4 && msgText.substring(0, 4).equals("登录失败")) {
                            msgText = msgText.substring(4);
                        }
                        obj.getErrorCode();
                    }
                    Toast.makeText(LoginActivity.this, "登录失败 " + msgText, Toast.LENGTH_SHORT).show();

                    break;
                // Same unlock and connectivity check as the case above, but the payload is read as
                // AuthFailInfo.
                case -16777212:// 登录失败
                    resetLoginButton(-16777214);
                    if (!NetworkUtil.isConnected()) {
                        Toast.makeText(LoginActivity.this, "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String errorStr = "";
                    // The dialog path needs errorExt, because its button text and target come from
                    // there. Any other payload gives a toast with an empty detail.
                    if (msg.obj instanceof AuthFailInfo && ((AuthFailInfo) msg.obj).errorExt != null) {
                        final AuthFailInfo authFailInfo = (AuthFailInfo) msg.obj;
                        errorStr = authFailInfo.getErrorMsg();
                        // Dismissing the previous dialog keeps repeated failures from stacking
                        // dialogs on screen.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        alertDialog = new CustomAlertDialog.Builder(context)
                                .setTitle("登录失败 ")
                                .setMessage(errorStr)
                                .setPositiveButton(authFailInfo.errorExt.okBtnText, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        // The positive button opens errorExt.okBtnAction as a
                                        // browsable VIEW intent, so any app handling that URI may
                                        // open it.
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        Uri content_url = Uri.parse(authFailInfo.errorExt.okBtnAction);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        SensorsDataAutoTrackHelper.trackDialog(di, i);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        // show can throw if the activity window is no longer valid. The exception
                        // is only printed, so the handler keeps running.
                        try {
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        errorStr = "";
                        Toast.makeText(LoginActivity.this, "登录失败 " + errorStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case -16777205:// 网络异常
                    // Network error and timeout only unlock the form and show a long toast, with
                    // no connectivity check.
                    resetLoginButton(-16777205);
                    Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_LONG).show();
                    break;
                case -16777203:// 登陆超时
                    resetLoginButton(-16777203);
                    Toast.makeText(LoginActivity.this, "登陆超时", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with remove in onDestroy; after removal this handler gets no more result messages.
        UIEvent.getInstance().register(this.getApplicationContext(), messageHandler);
        userNames = UsersDBUtil.getInstance().getUserNameList();
        // dropdownArrow must already be bound at this point. With no stored accounts, the
        // drop-down arrow is hidden.
        if (userNames.size() <= 0) {
            dropdownArrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIEvent.getInstance().remove(messageHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login;
    }

    @Override
    public void prepareContentView() {
        // 登录按钮
        loginButton = (TextView) findViewById(R.id.login_button);
        // 账号
        accountInput = (EditText) findViewById(R.id.login_account);
        // 密码
        passwordInput = (EditText) findViewById(R.id.login_password);
        // 记住密码
        rememberToggle = (ImageView) findViewById(R.id.remember_toggle);
        // 输入框父布局
        formScrollView = (ScrollView) findViewById(R.id.form_scroll_view);
        inputContainer = (LinearLayout) findViewById(R.id.input_container);
        // 账号下拉列表
        dropdownArrow = (ImageView) findViewById(R.id.iv_account_dropdown);
        accountRow = (LinearLayout) findViewById(R.id.account_row);
        passwordClearButton = findViewById(R.id.iv_password_clear);
        accountClearButton = findViewById(R.id.iv_account_clear);
        // 忘记密码
        forgotPasswordView = findViewById(R.id.forgot_password_text);
        statusContainer = findViewById(R.id.statusBar);
        statusIcon = (ImageView) findViewById(R.id.logIcon);
        statusText = (TextView) findViewById(R.id.logStatus);
        // statusIcon and statusText are assigned just above because refreshLocalStatus writes to
        // them.
        refreshLocalStatus();
        passwordClearButton.setVisibility(View.GONE);
        accountClearButton.setVisibility(View.GONE);
        // The tag is the only store of the remember flag. It must hold a Boolean before any click,
        // because onClick and doLogin unbox it.
        rememberToggle.setTag(false);
        updateRememberIcon(false);

        loginButton.setOnClickListener(this);
        rememberToggle.setOnClickListener(this);
        inputContainer.setOnTouchListener(this);
        passwordInput.setOnTouchListener(this);
        dropdownArrow.setOnClickListener(this);
        accountInput.setOnTouchListener(this);
        passwordClearButton.setOnClickListener(this);
        accountClearButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        statusContainer.setOnClickListener(this);

        // Prefills the current user's account. The saved password is filled only when that user
        // had remember enabled.
        User user = AccountUtil.getInstance().getCurrentUser();
        if (user != null) {
            // 回填存储的用户信息
            accountInput.setText(user.getAccount());
            accountClearButton.setVisibility(View.VISIBLE);
            if (user.isRememberPassword) {
                passwordInput.setText(user.getPassword());
                rememberToggle.setTag(true);
                updateRememberIcon(true);
            } else {
                passwordInput.setText("");
                rememberToggle.setTag(false);
                updateRememberIcon(false);
            }
        }

        // The watchers are attached after the prefill, so the setText calls above do not trigger
        // them.
        accountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matches the trimmed text exactly against the stored names. A match with remember
                // enabled fills the password. A match without it leaves the password untouched.
                // Any other text clears the password and the remember flag.
                String account = s.toString().trim();
                if (userNames.contains(account)) {
                    String normalizedUser = normalizeAccount(account);
                    User user = UsersDBUtil.getInstance().findUserByAccount(normalizedUser);
                    if (user != null && user.isRememberPassword) {
                        passwordInput.setText(user.password);
                        rememberToggle.setTag(true);
                        updateRememberIcon(true);
                    }
                } else {
                    passwordInput.setText("");
                    rememberToggle.setTag(false);
                    updateRememberIcon(false);
                }
                // 0 is not the retry-success code, so the button text goes back to the default and
                // the inputs are enabled.
                resetLoginButton(0);
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (TextUtils.isEmpty(s)) {
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    passwordClearButton.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // The focus handlers show a clear button only for a focused, non-empty field, and hide the
        // cursor when focus leaves.
        accountInput.setOnFocusChangeListener((v, hasFocus) -> onAccountFocusChanged(v, hasFocus));
        passwordInput.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));

    }

    private void onAccountFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                accountClearButton.setVisibility(View.GONE);
            } else {
                accountClearButton.setVisibility(View.VISIBLE);
            }
            accountInput.setCursorVisible(true);
        } else {
            accountClearButton.setVisibility(View.GONE);
            accountInput.setCursorVisible(false);
        }
    }

    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                passwordClearButton.setVisibility(View.GONE);
            } else {
                passwordClearButton.setVisibility(View.VISIBLE);
            }
            passwordInput.setCursorVisible(true);
        } else {
            passwordClearButton.setVisibility(View.GONE);
            passwordInput.setCursorVisible(false);
        }
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    protected void init() {
        bindServerOptions();
    }

    @Override
    public void onClick(View v) {
        // 隐藏输入法
        View view = this.getWindow().peekDecorView();
        // Every click first hides the soft keyboard. peekDecorView returns null while the window
        // has no decor, and then the hide is skipped.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (loginButton == v) {
            // 登录
            doLogin();

        } else if (rememberToggle == v) {
            // 记住密码
            boolean isRemember = (Boolean) rememberToggle.getTag();
            // Flips the Boolean tag and updates the icon to match, so the two never disagree.
            if (isRemember) {
                rememberToggle.setTag(false);
                updateRememberIcon(false);
            } else {
                rememberToggle.setTag(true);
                updateRememberIcon(true);
            }
        } else if (dropdownArrow == v) {
            showUserList();
        } else if (accountClearButton == v) {
            // Clearing the account also clears the remember flag. The account watcher then runs on
            // the empty text and normally clears the password too.
            accountInput.setText("");
            rememberToggle.setTag(false);
            updateRememberIcon(false);
        } else if (passwordClearButton == v) {
            passwordInput.setText("");
        } else if (forgotPasswordView == v) {
            // Not cancelable, so it closes only through its single button, whose click is reported
            // to analytics.
            Dialog forgotAlertDialog = new CustomAlertDialog.Builder(context)
                    .setTitle("忘记密码")
                    .setMessage("1. 如果您登录的是主账号，请到百度推广后台（www2.baidu.com）修改密码；\n" +
                            "2. 如果您登录的是子账号，请通过主账号修改密码。")
                    .setLeft(true)
                    .setPositiveButton("知道了", (dialog, which) -> trackDialogClick(dialog, which))
                    .setCancelable(false)
                    .create();

            // Guarded like the failure dialog: a failed show is printed rather than crashing the
            // click handler.
            try {
                forgotAlertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.statusBar) {
            // Tapping the status bar reveals the motto layout with the refresh animation; a server
            // option click hides it again.
            showForgotPasswordHint();
        }
        // Reported to analytics after handling, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static void trackDialogClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private void navigateToMain() {
        // The activity finishes after starting the main screen, so Back does not return to login;
        // the fade animation replaces the default transition.
        Intent mainIntent = new Intent(this, MainTabActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }

    private void updateRememberIcon(boolean remember) {
        if (remember) {
            rememberToggle.setImageResource(R.drawable.box_check_right);
        } else {
            rememberToggle.setImageResource(R.drawable.box_check);
        }

    }

    /**
     * Both empty cases show the same toast. Only length is checked, so an all-space account or
     * password passes.
     */
    private boolean validateInput() {
        boolean result = true;
        if (accountInput.getText().length() == 0) {
            result = false;
            Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (passwordInput.getText().length() == 0) {
            result = false;
            Toast.makeText(this, "用户名或者密码不能为空", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Replaces every full-width colon with an ASCII colon, e.g. "abc：sub" becomes "abc:sub". Null
     * is returned unchanged.
     */
    private String normalizeAccount(String account) {
        // 将中文状态下的冒号转换成正常格式
        if (account != null && account.contains("：")) {
            account = account.replace("：", ":");
        }
        return account;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // loadingBeans stays null until the first login on API 11 or newer, hence the null check.
        if (loadingBeans != null) {
            loadingBeans.stopJumping();
        }
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareFooterView() {

    }

    private void doLogin() {
        if (validateInput()) {
            // Read by the handler's retry-success branch to decide whether to navigate.
            isLogining = true;
            BlinkControler.getInstance().setIsLogout(false);
            User user = new User();
            // The remember flag is taken from the toggle tag, not from the stored user.
            user.isRememberPassword = (Boolean) rememberToggle.getTag();
            // After validateInput this is always true, so the current user is saved before the
            // login request starts.
            if (accountInput.getText().length() != 0 && passwordInput.getText().length() != 0) {
                user.account = normalizeAccount(accountInput.getText().toString());
                user.password = passwordInput.getText().toString();
                AccountUtil.getInstance().setCurrentUser(user);
            }
            loginButton.setEnabled(false);
            loginButton.setText("登录中...");
            // Locks the form so edits during login cannot fire the account watcher, which would
            // call resetLoginButton and re-enable the button.
            disableInputs(); // 登录时禁用输入框

            // Dots are added only on API 11 or newer. A bottom padding of a quarter of the button
            // height is added, e.g. a 42 px button gets 10 px; resetLoginButton sets it back to 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 登录中... 动画
                loadingBeans = new JumpingBeans.Builder().appendJumpingDots(loginButton).build();
                loginButton.setPadding(0, 0, 0, loginButton.getHeight() / 4);
            }

            // Removes any pending timeout task with id 1L before the new request is sent.
            TimeoutManger.getInstance().removeTimeoutTask(1L);
            // The result does not come back here. It arrives later as a message to messageHandler.
            LoginLogic.getInstance().login(user,null);
        }
    }

    /**
     * Locks the account and password fields, the drop-down arrow and the remember box; doLogin
     * disables the login button itself.
     */
    public void disableInputs() {
        accountInput.setFocusable(false);

        // 禁用下拉按钮
        dropdownArrow.setFocusable(false);
        dropdownArrow.setFocusableInTouchMode(false);
        dropdownArrow.setEnabled(false);

        // 禁用记住密码按钮
        rememberToggle.setFocusable(false);
        rememberToggle.setEnabled(false);
        passwordInput.setFocusable(false);
    }

    public void enableInputs() {
        // setFocusable(false) also clears focusable-in-touch-mode, so both must be restored, or
        // taps would no longer focus these views.
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);

        // 启用下拉按钮
        dropdownArrow.setFocusable(true);
        dropdownArrow.setFocusableInTouchMode(true);
        dropdownArrow.setEnabled(true);

        // 启用记住密码按钮
        rememberToggle.setFocusable(true);
        rememberToggle.setEnabled(true);
        passwordInput.setFocusable(true);
        passwordInput.setFocusableInTouchMode(true);
    }

    private void resetLoginButton(int errCode) {
        loginButton.setEnabled(true);
        // On the retry-success code the in-progress text stays, since navigateToMain follows.
        // Every other code, including 0 from the form handlers, restores the default text.
        if (errCode == -16777215) {
            //如果重试登录成功
            LogUtil.i(LoginActivity.class.toString(), "登录成功");
        } else {

            loginButton.setText("登录");
        }
        // Undoes the bottom padding doLogin added for the dots.
        loginButton.setPadding(0, 0, 0, 0);
        enableInputs(); // 重启输入框
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // After a 100 ms delay the form scrolls to its bottom, and the password field asks for
        // focus if it was touched. Returning false leaves the touch to the view's normal handling.
        this.messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                formScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                if (v == passwordInput) {
                    passwordInput.requestFocus();
                }
            }
        }, 100L);
        return false;
    }

    private void showUserList() {
        // The adapter, list view and popup are built once and reused on every later open.
        if (this.userAdapter == null) {
            userAdapter = new UserListAdapter(this, userNames);
            userListView = new ListView(this);
            userListView.setDivider(new ColorDrawable(Color.GRAY));
            userListView.setVerticalScrollBarEnabled(false);
            userListView.setOnItemClickListener(this);
            // Width is the container width plus 1 dp and height is fixed at 200 dp. For example, a
            // 320 px container at density 2 gives 322 px by 400 px. Being focusable with outside
            // touch enabled, the popup closes when the user taps outside it.
            userPopup = new PopupWindow(userListView, inputContainer.getWidth() + DensityUtil.dip2px(context, 1), DensityUtil.dip2px(context, 200), true);
            userPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            userPopup.setOutsideTouchable(true);
        }
        userListView.setAdapter(userAdapter);
        // Shown after 120 ms on the handler, which runs after the keyboard hide requested at the
        // start of onClick.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An x offset of minus 1 dp balances the extra 1 dp of width.
                userPopup.showAsDropDown(accountRow, 0 - DensityUtil.dip2px(context, 1), 0);//默认显示为账号框的宽度
                if (userPopup.isShowing()) {
                    accountClearButton.setVisibility(View.GONE);
                    passwordClearButton.setVisibility(View.GONE);
                    // While the list is open, the arrow is turned 180 degrees around a pivot at
                    // one third of its width and half its height.
                    dropdownArrow.setPivotX(dropdownArrow.getWidth() / 3);
                    dropdownArrow.setPivotY(dropdownArrow.getHeight() / 2);
                    dropdownArrow.setRotation(180);
                }
            }
        }, 120L);

        // Set again on every open. Dismissing restores the account clear button according to the
        // text and turns the arrow back.
        userPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
                dropdownArrow.setPivotX(dropdownArrow.getWidth() / 3);
                dropdownArrow.setPivotY(dropdownArrow.getHeight() / 2);
                dropdownArrow.setRotation(0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first runs the dismiss listener, which may show the account clear button; it
        // is hidden again below.
        if (userPopup != null) {
            userPopup.dismiss();
        }
        String username = null;
        try {
            // Reads the adapter's list, which is userNames itself. A bad position is logged and
            // leaves username null, so nothing is filled.
            username = userAdapter.usernameList.get(position);
        } catch (Exception ex) {
            LogUtil.e("LoginActivity", ex.toString());
        }
        if (username != null) {
            String normalizedUser = normalizeAccount(username);
            User user = UsersDBUtil.getInstance().findUserByAccount(normalizedUser);
            // This setText also fires the account watcher. The branches below then set the
            // password and flag explicitly from the stored user.
            accountInput.setText(normalizedUser);
            if (user != null && user.isRememberPassword) {
                passwordInput.setText(user.password);
                rememberToggle.setTag(true);
                updateRememberIcon(true);
            } else {
                passwordInput.setText("");
                rememberToggle.setTag(false);
                updateRememberIcon(false);
            }
            resetLoginButton(0);
            // Hidden after the text changes, because the watchers would have shown both clear
            // buttons.
            passwordClearButton.setVisibility(View.GONE);
            accountClearButton.setVisibility(View.GONE);
            loginButton.forceLayout();
            accountInput.setCursorVisible(false);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        // 手势事件监听
        if (lastGesture != null) {
            // Only the best prediction is checked. A score above 1.0 opens SwichServerActivity.
            ArrayList<Prediction> predictz = gestureLibrary.recognize(gesture);
            if (predictz.size() > 0) {
                Prediction prediction = predictz.get(0);
                if (prediction.score > 1.0D) {
                    Intent i = new Intent(this, SwichServerActivity.class);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * Status row views, bound in prepareContentView and written only by refreshLocalStatus.
     */
    private ImageView statusIcon;
    private TextView statusText;
    private View statusContainer;

    public void bindServerOptions() {
        View prerelease = findViewById(R.id.online);
        View sandbox = findViewById(R.id.offline);
        View onlineTest = findViewById(R.id.test);
        View onlinePre = findViewById(R.id.newtest);
        View mockServer = findViewById(R.id.mock);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // offline saves 0, test saves 1, newtest saves 2. The online and mock views save
                // nothing but still hide the motto layout and refresh the status row.
                switch (v.getId()) {
                    case R.id.offline:
                        LoginLogic.getInstance().saveLocalStatus(0);
                        break;
                    case R.id.test:
                        LoginLogic.getInstance().saveLocalStatus(1);
                        break;
                    case R.id.newtest:
                        LoginLogic.getInstance().saveLocalStatus(2);
                        break;
                    default:
                        break;
                }
                findViewById(R.id.motto_layout).setVisibility(View.GONE);
                refreshLocalStatus();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        prerelease.setOnClickListener(listener);
        sandbox.setOnClickListener(listener);
        onlineTest.setOnClickListener(listener);
        onlinePre.setOnClickListener(listener);
        mockServer.setOnClickListener(listener);
    }

    public void showForgotPasswordHint() {
        View hint = findViewById(R.id.motto_layout);
        View innerView = findViewById(R.id.login_scroll_innerView);
        Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.refresh);
        innerView.startAnimation(animFadeIn);
        hint.setVisibility(View.VISIBLE);
    }

    public void refreshLocalStatus() {
        // Values 0, 1 and 2 each select an icon and label. Any other stored value is shown the
        // same way as 0.
        int currentServer = LoginLogic.getInstance().getLocalStatus();
        switch (currentServer) {
            case 0:
                statusIcon.setImageResource(R.drawable.btips_release);
                statusText.setText("空闲");
                break;
            case 1:
                statusIcon.setImageResource(R.drawable.btips_sandbox);
                statusText.setText("忙碌");
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.btips_offline);
                statusText.setText("离开");
                break;
            default:
                statusIcon.setImageResource(R.drawable.btips_release);
                statusText.setText("空闲");
                break;
        }
    }

    /**
     * Adapter over the shared name list. Each row carries a delete icon that removes that
     * account's history.
     */
    public class UserListAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        public List<String> usernameList = null;

        public UserListAdapter(Context context, List<String> usernameList) {
            this.context = context;

            this.mInflater = LayoutInflater.from(context);
            this.usernameList = usernameList;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The name is captured per bind, so the delete listener attached on each call acts on
            // this row's current name even when the view is recycled.
            final String username = usernameList.get(position);

            if (convertView == null) {
                // Inflated without a parent and cached with a ViewHolder in the tag, so later
                // binds skip findViewById.
                convertView = mInflater.inflate(R.layout.popup_item, null);

                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_popup_item_username);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_popup_item_del);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(username);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteUserHistory(username);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }

        /**
         * Removes the name from the in-memory list if present. It then refills the form from the
         * first remaining account, or clears both fields and hides the arrow when none remain.
         */
        private void deleteUserHistory(String username) {
            try {
                if (this.usernameList != null && this.usernameList.contains(username)) {
                    this.usernameList.remove(username);//从内存列表中移除该用户名
                    // Refreshes the open popup list after the removal.
                    this.notifyDataSetInvalidated();
                    if (this.usernameList.size() > 0) {
                        // The first remaining name becomes the shown account, filled the same way
                        // as an item click.
                        String name = this.usernameList.get(0);
                        String normalizedAccount = normalizeAccount(name);
                        User user = UsersDBUtil.getInstance().findUserByAccount(normalizedAccount);
                        accountInput.setText(normalizedAccount);
                        if (user != null && user.isRememberPassword) {
                            passwordInput.setText(user.password);
                            rememberToggle.setTag(true);
                            updateRememberIcon(true);
                        } else {
                            passwordInput.setText("");
                            rememberToggle.setTag(false);
                            updateRememberIcon(false);
                        }
                        resetLoginButton(0);
                    } else {
                        accountInput.setText("");
                        passwordInput.setText("");
                        dropdownArrow.setVisibility(View.GONE);
                    }
                }
                //删除本地数据库账户信息
                UsersDBUtil.getInstance().deleteByAccount(username);
                //删除登陆账号保存的内容
                CommunSettingLogic.getInstance().resetSoundSettings(username);
            } catch (Exception ex) {
                // Any failure is only logged. The clear-button and cursor reset below still runs.
                LogUtil.e("LoginActivity", "删除历史用户数据失败:" + ex.toString());
            }
            passwordClearButton.setVisibility(View.GONE);
            accountClearButton.setVisibility(View.GONE);
            loginButton.forceLayout();
            accountInput.setCursorVisible(false);
        }

        /**
         * Caches the row's name and delete views so that recycled rows skip the lookups.
         */
        final class ViewHolder {
            TextView nameView;
            ImageView deleteView;
        }
    }

}
