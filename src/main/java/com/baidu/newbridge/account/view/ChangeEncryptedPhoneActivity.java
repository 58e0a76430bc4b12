/*
 * Lets the user bind, change or verify the account's login phone number with an SMS code, in a
 * mode chosen by intent extras read in init. Requesting a code stores a value from the server in
 * checkNum and starts a 60-second countdown on the request button. Submitting either calls
 * resetLoginPhone (mode 3), or fetches a key through initSecurityKey, saves the encrypted phone
 * and continues in proceedAfterVerify. That step either opens the password-change screen or
 * switches phone login on and returns the edited phone, masked unless the caller is the
 * business-card editor. checkNum, checkNumSent and savedPhone carry state between these
 * asynchronous callbacks.
 */
package com.baidu.newbridge.account.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.cid.plugin.sdk.platform.utils.LogUtils;
import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.commonkit.util.ViewUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.AccountApi;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.account.utils.SwitchPhoneLoginUtils;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.bnjs.EnterPhoneBindInfoPageAction;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.RegexValid;
import com.baidu.newbridge.view.BGATitleBar;
import com.baidu.newbridge.view.CountDownTimerView;
import com.baidu.newbridge.view.NewCustomDialog;
import com.google.common.base.Strings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改加密手机号
 */

public class ChangeEncryptedPhoneActivity extends AccountBaseActivity {

    @BindView(R.id.btn_check_num)
    TextView mBtnCheckNum;

    @BindView(R.id.BGATitleBar)
    BGATitleBar mBGATitleBar;

    @BindView(R.id.edit_check_num)
    EditText mEditTextCheckNum;

    @BindView(R.id.textView_save)
    TextView mTextViewSave;

    @BindView(R.id.text_view_note)
    TextView mTextViewNote;

    EditText phoneEditText;

    private CountDownTimerView countDownTimer;


    /**
     * Flow selector read from VERIFY_PHONE_MODE_KEY in init, default 2. Value 3 locks the phone
     * field to the passed-in number, skips regex validation and sends the code request and the
     * submit to the AccountApi calls; value 1, or an empty encryptedPhone, shows the bind-phone
     * texts.
     */
    private int verifyPhoneMode = 2;

    //跳转过来之后，不能返回到之前的页面
    private boolean mCanBack = true;
    //是否需要修改密码
    private boolean needChangePsw = false;
    //编辑前手机号
    private String encryptedPhone;
    /**
     * Set from the code-request response; submit refuses to continue while it is empty, and it is
     * sent together with the typed SMS code to save or verify.
     */
    private String checkNum;
    /**
     * True while the countdown runs; setCheckNumButtonEnabled ignores every call while it is set,
     * so editing the phone cannot re-enable the button mid-countdown.
     */
    private boolean checkNumSent = false;
    /**
     * Set only after saveNewPhone succeeds, so a retry after a failed login switch goes straight
     * to proceedAfterVerify without a second save.
     */
    private String savedPhone = ""; // The phone already saved; submitting it again skips saving.

    @Override
    protected void initEvent() {
        mBtnCheckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEditText.getText().toString();
                // In mode 3 isPhoneValid always returns true, so only emptiness blocks the request
                // there.
                if (TextUtils.isEmpty(phone) || !isPhoneValid(phone)) {
                    ToastUtil.showToast("请输入正确的手机号", 0);
                } else {
                    mEditTextCheckNum.requestFocus();
                    // Mode 3 requests a code for the current account id rather than for the typed
                    // number.
                    if (verifyPhoneMode == 3) {
                        fetchCheckNum();
                    } else {
                        // Both callbacks are empty; a success shows only through checkNum being
                        // set inside requestCheckNum.
                        requestCheckNum(phone, new CheckNumCallBackListener() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                    // Created once and reused on later clicks: 60000 ms in total with 1000 ms
                    // ticks.
                    if (countDownTimer == null) {
                        countDownTimer = new CountDownTimerView(60000, 1000, mBtnCheckNum, new CountDownTimerView.StatusCallBack() {
                            @Override
                            public void onFinish() {
                                // The flag is cleared first so that the following enable call is
                                // not ignored.
                                checkNumSent = false;
                                setCheckNumButtonEnabled(true);
                            }
                        });
                    }
                    // The countdown starts whether or not the request succeeds. The button is
                    // disabled before checkNumSent is raised, because setCheckNumButtonEnabled
                    // does nothing once the flag is true; swapping these lines would leave the
                    // button clickable.
                    countDownTimer.start();
                    setCheckNumButtonEnabled(false);
                    checkNumSent = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mTextViewSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.hideSoftInput(mainView);
                if (TextUtils.isEmpty(phoneEditText.getText().toString())
                        || !isPhoneValid(phoneEditText.getText().toString())) {
                    ToastUtil.showToast("请填写正确手机号", 0);
                } else {
                    // Checks run in order: valid phone, a received checkNum, a typed code, then an
                    // already-saved phone, which skips any further server call.
                    if (TextUtils.isEmpty(checkNum)) {
                        ToastUtil.showToast("请重新获取验证码", 0);
                    } else if (TextUtils.isEmpty(mEditTextCheckNum.getText().toString())) {
                        ToastUtil.showToast("请填写验证码", 0);
                    } else if (phoneEditText.getText().toString().equals(savedPhone)) {
                        // Phone already saved, proceed directly
                        proceedAfterVerify();
                    } else if (verifyPhoneMode == 3) {
                        // Mode 3 verifies the code and finishes without saving a phone.
                        verifyAndEnable(mEditTextCheckNum.getText().toString());
                    } else {
                        // The key must be fetched first because saveNewPhone encrypts the phone
                        // with it.
                        fetchRsaKeyAndSave(AccountUtils.getAccId());
                        trackButtonClick("提交绑定手机号");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mEditTextCheckNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the save button style whenever a code is typed; the phone watcher sets
                // the same style, so the field edited last decides.
                if (!TextUtils.isEmpty(s.toString())) {
                    setButtonStyle(mTextViewSave, true);
                } else {
                    setButtonStyle(mTextViewSave, false);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog. On key failure it only dismisses the dialog; on
     * success it reads both fields as they are when the callback runs.
     */
    private void fetchRsaKeyAndSave(String accountId) {
        showDialog(null, false);
        initSecurityKey(accountId, new RsaKeyCallBack() {
            @Override
            public void onSuccess() {
                saveNewPhone(phoneEditText.getText().toString(), mEditTextCheckNum.getText().toString());
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    private void requestCheckNum(String phoneNum, final CheckNumCallBackListener listener) {
        // On success stores the returned value in checkNum before notifying the listener; a null
        // listener is allowed.
        AccountRepository.getInstance().getCheckNumEncryptedPhone(AccountUtils.getAccId(), phoneNum, new AccountSource.CheckNumEncryptedPhoneLoadCallback() {
            @Override
            public void onDataFinish(String data) {
                checkNum = data;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onDataNotAvailable(String msg) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }

    /**
     * Sends the account id, checkNum, the encrypted phone and the code. The plain phone is
     * remembered in savedPhone on success; a failure dismisses the dialog without a message.
     */
    private void saveNewPhone(final String phone, final String smsCode) {
        AccountRepository.getInstance().saveEncryptedPhone(AccountUtils.getAccId(), checkNum, encryptWithSecurityKey(phone), smsCode, new AccountSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish() {
                savedPhone = phone;
                proceedAfterVerify();
            }

            @Override
            public void onDataNotAvailable(String msg) {
                dismissDialog();
            }
        });
    }

    /**
     * Does nothing when there is no account id. An empty response keeps the previous checkNum, and
     * a failure shows the server message.
     */
    private void fetchCheckNum() {
        if (!TextUtils.isEmpty(AccountUtils.getAccId())) {
            AccountApi.sendPhoneCode(AccountUtils.getAccId(), new BaseRequester.RequestCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Assumes the callback result is a gateway result carrying a String.
                    String data = ((UniApiResultGateway<String>) result).getData();
                    if (!TextUtils.isEmpty(data)) {
                        checkNum = data;
                    }
                }

                @Override
                public void onFailed(String msg) {
                    ToastUtil.showToast(msg, 0);
                }
            });
        }
    }

    /**
     * Success returns RESULT_OK with no extras and closes the screen; failure shows the message
     * and keeps the screen open for a retry.
     */
    private void verifyAndEnable(String smsCode) {
        AccountApi.resetLoginPhone(checkNum, smsCode, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.showMessage("开启成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtil.showMessage(msg);
            }
        });
    }

    /**
     * With NEED_CHANGE_PSW set, opens the password screen with request code 1, and
     * onActivityResult finishes this screen when it returns OK; otherwise turns phone login on.
     */
    public void proceedAfterVerify() {
        if (needChangePsw) {
            Intent intent = new Intent(this, ChangePswActivity.class);
            startActivityForResult(intent, 1);
            dismissDialog();
        } else {
            switchPhoneLogin();
        }
    }

    private void switchPhoneLogin() {
        // Asks to turn phone login on; the progress dialog is dismissed on both outcomes.
        SwitchPhoneLoginUtils.updatePhoneLoginStatus(true, new SwitchPhoneLoginUtils.Callback() {

            @Override
            public void onSuccess(Object content) {
                LogUtils.d("ChangeEncryptedPhoneAct",
                        "openPhoneLoginSwitch onSuccess: " + content.toString());
                dismissDialog();
                // Without an encryptedPhone extra the switch is reported as an error, though the
                // dialog's OK button still returns a result through finishView.
                if(encryptedPhone == null) {
                    showErrorDialog(getString(R.string.change_phone_switch_open_error));
                }else {
                    Intent intent = new Intent();
                    String editedPhone = phoneEditText.getText().toString();
                    int editedPhoneLength = editedPhone.length();
                    if (!TextUtils.isEmpty(editedPhone)) {
                        if (getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
                            intent.putExtra("edited_phone", editedPhone);
                        } else if (editedPhone.length() > 5) {
                            intent.putExtra("edited_phone", editedPhone.substring(0, 2) + Strings.repeat
                                    ("*", editedPhoneLength - 5) + editedPhone.substring
                                    (editedPhoneLength - 3, editedPhoneLength));
                        } else {
                            intent.putExtra("edited_phone", editedPhone);
                        }
                    }
                    setResult(RESULT_OK, intent);
                    // Only the business-card editor caller is notified, and it receives the
                    // unmasked phone.
                    if (getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
                        EnterPhoneBindInfoPageAction.notifyPhoneBindResult(true, editedPhone);
                    }
                    finish();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                dismissDialog();
                // This code is shown in a blocking dialog that finishes the screen on OK; other
                // failures show a toast and leave the screen open.
                if(code == 9020){
                    showErrorDialog(msg);
                } else {
                    ToastUtil.showError(msg);
                }
            }
        });
    }

    /**
     * Non-cancelable, so the only way out is OK, which ends the screen through finishView.
     */
    private void showErrorDialog(String msg){
        NewCustomDialog.Builder builder = new NewCustomDialog.Builder(context);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishView();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setTitle(getString(R.string.change_phone_switch_open_error_title));
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Builds the same result as the success branch of switchPhoneLogin: the phone is masked for
     * ordinary callers, unmasked for the business-card editor, which is also notified.
     */
    private void finishView(){
        Intent intent = new Intent();
        String editedPhone = phoneEditText.getText().toString();
        int editedPhoneLength = editedPhone.length();
        if (!TextUtils.isEmpty(editedPhone)) {
            if (getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
                intent.putExtra("edited_phone", editedPhone);
            } else if (editedPhone.length() > 5) {
                intent.putExtra("edited_phone", editedPhone.substring(0, 2) + Strings.repeat
                        ("*", editedPhoneLength - 5) + editedPhone.substring
                        (editedPhoneLength - 3, editedPhoneLength));
            } else {
                intent.putExtra("edited_phone", editedPhone);
            }
        }
        setResult(RESULT_OK, intent);
        if (getIntent() != null && getIntent().hasExtra("FROM_BUSINESS_CARD_EDITOR")) {
            EnterPhoneBindInfoPageAction.notifyPhoneBindResult(true, editedPhone);
        }
        finish();
    }

    private void setCheckNumButtonEnabled(boolean enabled) {
        // Every change is skipped while a code countdown is running; see checkNumSent.
        if (!checkNumSent) {
            if (enabled) {
                mBtnCheckNum.setClickable(true);
                mBtnCheckNum.setBackground(ResourcesManager.getDrawable("bg_theme_frame"));
                mBtnCheckNum.setTextColor(ResourcesManager.getColorByName("bridge_text_deep_red"));
            } else {
                mBtnCheckNum.setClickable(false);
                mBtnCheckNum.setBackground(ResourcesManager.getDrawable("bg_cccccc_frame"));
                mBtnCheckNum.setTextColor(ResourcesManager.getColorByName("check_num_unable_text_color"));
            }
        }
    }

    private boolean isPhoneValid(String phone) {
        // Mode 3 uses the prefilled number, which is not checked against the phone-number regex.
        if (verifyPhoneMode == 3) {
            return true;
        }
        return RegexValid.isPhoneNumber(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks and onFinish do not keep running after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the caller passed CAN_BACK false, the back key is consumed and the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mCanBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        // Must run first: it assigns phoneEditText, which the following lines use.
        initPhoneInput();
        setButtonStyle(mTextViewSave, false);
        encryptedPhone = getIntent().getStringExtra("encryptedPhone");
        mCanBack = getIntent().getBooleanExtra("CAN_BACK", true);
        initTitleBar();
        needChangePsw = getIntent().getBooleanExtra("NEED_CHANGE_PSW", false);

        //修改输入框的相关信息
        phoneEditText.setGravity(Gravity.CENTER_VERTICAL);
        // Removes the right-hand compound drawable and keeps the left, top and bottom ones (array
        // order left, top, right, bottom).
        phoneEditText.setCompoundDrawables(phoneEditText.getCompoundDrawables()[0],
                phoneEditText.getCompoundDrawables()[1],
                null,
                phoneEditText.getCompoundDrawables()[3]);

        verifyPhoneMode = getIntent().getIntExtra("VERIFY_PHONE_MODE_KEY", 2);
        // Mode 1, or no encryptedPhone extra, falls through to the bind-phone texts even when the
        // mode is 3.
        if (verifyPhoneMode != 1 && !TextUtils.isEmpty(encryptedPhone)) {
            if (verifyPhoneMode == 3) {
                mBGATitleBar.setTitleText("手机号验证");
                mTextViewSave.setText("提交");
                mTextViewNote.setText("验证通过后，可开启当前账号手机登录");
                phoneEditText.setText(encryptedPhone);
                phoneEditText.setFocusable(false);
                phoneEditText.setFocusableInTouchMode(false);
                phoneEditText.setTextColor(Color.parseColor("#969799"));
            } else {
                mBGATitleBar.setTitleText("更换手机号");
                mTextViewSave.setText("提交");
                mTextViewNote.setText("一个手机号可以绑定多个账号，但该手机号只能登录其中一个账号");
            }
        } else {
            mBGATitleBar.setTitleText("绑定手机号");
            mTextViewSave.setText("提交");
            mTextViewNote.setText("一个手机号可以绑定多个账号，但该手机号只能登录其中一个账号");
        }
        // Overrides the button text set above, since submit leads to the password screen.
        if (needChangePsw) {
            mTextViewSave.setText("下一步");
        }
    }

    @Override
    protected boolean isFormValid() {
        // Valid only when both the phone and the code fields are non-empty; null views count as
        // invalid.
        if (phoneEditText != null && !TextUtils.isEmpty(phoneEditText.getText().toString())) {
            if (mEditTextCheckNum != null && !TextUtils.isEmpty(mEditTextCheckNum.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private void initTitleBar() {
        // Without back navigation the title bar has no back icon and no delegate, which matches
        // the blocked back key.
        if (mCanBack) {
            mBGATitleBar.setLeftDrawable(ResourcesManager.getDrawable("icon_title_bar_back_left"));
            mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
                @Override
                public void onClickLeftCtv() {
                    finish();
                }

                @Override
                public void onClickRightCtv() {

                }

                @Override
                public void onClickTitleCtv() {

                }

                @Override
                public void onClickRightSecondaryCtv() {

                }
            });
        } else {
            mBGATitleBar.setLeftDrawable(null);
        }
    }

    @Override
    public int getLayoutId() {
        return 2131492922;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    /**
     * Sets up the phone row inside the included layout and attaches a watcher. init calls setText
     * after this, so in mode 3 the prefilled number also drives the button states.
     */
    private void initPhoneInput() {
        LinearLayout phoneView = (LinearLayout) findViewById(R.id.layout_phone_sms_check_num_phone);
        TextView label = phoneView.findViewById(R.id.phone_number_text_view);
        phoneView.findViewById(R.id.phone_image_view).setVisibility(View.VISIBLE);
        phoneEditText = phoneView.findViewById(R.id.phone_edit_text);
        phoneEditText.setGravity(Gravity.START | Gravity.CENTER);
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEditText.setHint("请输入手机号码");
        label.setText("手机号码: ");
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The request button is enabled only at exactly 11 characters; 10 or 12 disables
                // it (unless a countdown is running).
                if (s.toString().length() == 11) {
                    setCheckNumButtonEnabled(true);
                } else {
                    setCheckNumButtonEnabled(false);
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    setButtonStyle(mTextViewSave, true);
                } else {
                    setButtonStyle(mTextViewSave, false);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from the password screen opened in proceedAfterVerify; a non-null
        // data intent is also required before passing RESULT_OK on.
        if (data != null && resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Records a tap under event "app_phone_setting" with the button name; a JSON failure is
     * printed and the event is still sent.
     */
    private void trackButtonClick(String btnName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("button_name", btnName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("app_phone_setting", properties);
    }

    /**
     * Receives the result of requestCheckNum; onSuccess runs after checkNum has been updated.
     */
    public interface CheckNumCallBackListener {
        void onSuccess();

        void onFail();
    }
}
