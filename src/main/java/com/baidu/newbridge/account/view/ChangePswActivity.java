/*
 * Runs a change-password screen. Three password fields (old, new and confirm) drive the look of
 * one save button. A click on that button checks that confirm equals new and that new matches the
 * password rule. Saving then fetches a security key for the account id, encrypts the old and new
 * passwords with it and sends both to AccountRepository; success sets RESULT_OK and closes the
 * screen. The CAN_BACK extra, read first in init, decides whether the back key and the title bar's
 * back icon can leave the screen.
 */
package com.baidu.newbridge.account.view;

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

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.view.BGATitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.regex.Pattern;

/**
 * @Description: 更改密码
 */
public class ChangePswActivity extends AccountBaseActivity{

    @BindView(R.id.title_bar)
    BGATitleBar mBGATitleBar;

    @BindView(R.id.phone_save)
    TextView mTextViewPhoneSave;

    /**
     * Inputs found inside the three included row layouts during init; they stay null until then,
     * which isFormValid guards against.
     */
    private EditText oldPswInput;
    private EditText newPswInput;
    private EditText confirmPswInput;
    /**
     * Defaults to true and is overwritten in init from the CAN_BACK extra, which is also true when
     * absent; false blocks the back key and removes the title bar back icon.
     */
    private boolean mCanBack = true;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With back disabled the event is consumed by returning true, so the key does nothing and
        // the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mCanBack) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void init() {
        // Read before initTitleBar, which picks its mode from it; the field setups run before
        // initSaveButton because its click handler reads all three inputs.
        mCanBack = getIntent().getBooleanExtra("CAN_BACK", true);
        initOldPswField();
        initNewPswField();
        initConfirmPswField();
        initTitleBar();
        initSaveButton();
    }

    @Override
    protected void initEvent() {

    }


    private void initOldPswField() {
        LinearLayout mLinearLayoutOldPassword = findViewById(R.id.old_password);
        TextView label = mLinearLayoutOldPassword.findViewById(R.id.text_label);
        // Each row reuses one layout, so the ids star, edit_input, img_more and text_label are
        // looked up inside this row's container rather than the whole activity.
        mLinearLayoutOldPassword.findViewById(R.id.star).setVisibility(View.VISIBLE);
        oldPswInput = mLinearLayoutOldPassword.findViewById(R.id.edit_input);
        oldPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        oldPswInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        oldPswInput.setHint("请输入旧密码");
        oldPswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets the save button style from this field alone: any text turns it on and
                // clearing the field turns it off, whatever the other two fields hold.
                if (!TextUtils.isEmpty(s.toString())) {
                    setButtonStyle(mTextViewPhoneSave, true);
                } else {
                    setButtonStyle(mTextViewPhoneSave, false);
                }
            }
        });
        // The old-password row hides its trailing icon but keeps its space with INVISIBLE, while
        // the new and confirm rows show theirs.
        mLinearLayoutOldPassword.findViewById(R.id.img_more).setVisibility(View.INVISIBLE);
        label.setText("旧密码: ");
    }

    private void initNewPswField() {
        LinearLayout mLinearLayoutNewPassword = findViewById(R.id.new_password);
        TextView label = mLinearLayoutNewPassword.findViewById(R.id.text_label);
        mLinearLayoutNewPassword.findViewById(R.id.star).setVisibility(View.VISIBLE);
        newPswInput = mLinearLayoutNewPassword.findViewById(R.id.edit_input);
        newPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPswInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        newPswInput.setHint("请输入新密码");
        newPswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    setButtonStyle(mTextViewPhoneSave, true);
                } else {
                    setButtonStyle(mTextViewPhoneSave, false);
                }
            }
        });
        mLinearLayoutNewPassword.findViewById(R.id.img_more).setVisibility(View.VISIBLE);
        label.setText("新密码: ");
    }

    private void initConfirmPswField() {
        LinearLayout mLinearLayoutConfirmPassword = findViewById(R.id.confirm_password);
        TextView label = mLinearLayoutConfirmPassword.findViewById(R.id.text_label);
        mLinearLayoutConfirmPassword.findViewById(R.id.star).setVisibility(View.VISIBLE);
        confirmPswInput = mLinearLayoutConfirmPassword.findViewById(R.id.edit_input);
        confirmPswInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        confirmPswInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPswInput.setHint("请确认新密码");
        confirmPswInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    setButtonStyle(mTextViewPhoneSave, true);
                } else {
                    setButtonStyle(mTextViewPhoneSave, false);
                }
            }

        });
        mLinearLayoutConfirmPassword.findViewById(R.id.img_more).setVisibility(View.VISIBLE);
        label.setText("确认新密码: ");
    }

    private void initSaveButton() {
        // Starts in the off style until a text watcher switches it.
        setButtonStyle(mTextViewPhoneSave, false);
        mTextViewPhoneSave.setOnClickListener(view -> {
            // The checks run in order and the first failure shows its toast and returns. An empty
            // confirm field, or one that differs from new (for example new "abc1234!" and confirm
            // "abc1234"), reports a mismatch, so both fields empty also lands here.
            if (TextUtils.isEmpty(confirmPswInput.getText().toString())
                    || !newPswInput.getText().toString().equals(confirmPswInput.getText().toString())) {
                ToastUtil.showToast("两次输入密码不一致");
                // The click is recorded with the analytics helper on each return path, so every
                // press is tracked whether or not it saves.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!isPswValid(newPswInput.getText().toString())) {
                ToastUtil.showToast("您的密码不符合规范要求, 请重新输入");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            requestKeyAndChangePsw(AccountUtils.getAccId());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected boolean isFormValid() {
        // True only when all three inputs exist and are non-empty; a null field, meaning init has
        // not built it yet, counts as invalid.
        return (oldPswInput != null && !TextUtils.isEmpty(oldPswInput.getText().toString()))
                && (newPswInput != null && !TextUtils.isEmpty(newPswInput.getText().toString()))
                && (confirmPswInput != null && !TextUtils.isEmpty(confirmPswInput.getText().toString()));
    }


    private void requestKeyAndChangePsw(String phone) {
        // The dialog is dismissed on every outcome: on key failure below, and in both callbacks of
        // modifyPassword.
        showDialog(null, false);

        // The key must be in place before modifyPassword, which encrypts both passwords with it.
        initSecurityKey(phone, new RsaKeyCallBack() {
            @Override
            public void onSuccess() {
                // Field texts are read when the key callback fires, so edits made while the key
                // request is pending are what gets sent.
                modifyPassword(oldPswInput.getText().toString(), newPswInput.getText().toString(), new CallBackListener() {
                    @Override
                    public void onSuccess() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    // A failed change does nothing more here: modifyPassword has already dismissed
                    // the dialog and the screen stays open with its inputs.
                    @Override
                    public void onFail() {

                    }
                });
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    private void modifyPassword(String oldPsw, String newPsw, CallBackListener callBackListener) {
        // Both passwords are encrypted with the key that initSecurityKey set up, so this runs only
        // from that success path.
        String oldPassword = encryptWithSecurityKey(oldPsw);
        String newPassword = encryptWithSecurityKey(newPsw);

        AccountRepository.getInstance().modifyPassword(AccountUtils.getAccId(), AccountUtils.getAccId(),
                oldPassword, newPassword, new AccountSource.SuccessLoadCallback() {
                    @Override
                    public void onDataFinish() {
                        // The dialog is dismissed and the success toast shown before the listener
                        // runs, whose onSuccess here finishes the activity.
                        dismissDialog();
                        ToastUtil.showToast("密码修改成功");
                        if (callBackListener != null) {
                            callBackListener.onSuccess();
                        }
                    }

                    @Override
                    public void onDataNotAvailable(String msg) {
                        dismissDialog();
                        if (callBackListener != null) {
                            callBackListener.onFail();
                        }
                    }
                });
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    private boolean isPswValid(String psw) {
        // The three lookaheads require at least one letter, one digit and one listed symbol. The
        // character class then allows only letters, digits and those symbols, 8 to 32 of them.
        // "abc12345" fails for lack of a symbol, "abc1234!" passes with eight characters, and any
        // space fails.
        String validationPattern = "(?=.*[A-Za-z])(?=.*\\d)(?=.*[$@$!%*#?+=&`.:,;'~^_\"\\\\///|/(/)\\[\\]/{/}/=/</>-])[A-Za-z\\d$@$!%*+=#?&`.:,;'~^_\"\\\\///|/(/)\\[\\]/{/}/=/</>-]{8,32}$";
        Pattern pattern = Pattern.compile(validationPattern);
        boolean isValid = pattern.matcher(psw).matches();
        return isValid;
    }

    /**
     * Result of modifyPassword, delivered after the progress dialog is dismissed.
     */
    public interface CallBackListener {
        void onSuccess();
        void onFail();
    }

    private void initTitleBar() {
        // With back allowed, the left icon is shown and its click finishes the screen; otherwise
        // the icon is removed and no delegate is set.
        if (mCanBack) {
            mBGATitleBar.setLeftDrawable(ResourcesManager
                    .getDrawable("icon_title_bar_back_left"));
            mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
                @Override
                public void onClickLeftCtv() {
                    finish();
                }

                @Override
                public void onClickTitleCtv() {

                }

                @Override
                public void onClickRightCtv() {
                }

                @Override
                public void onClickRightSecondaryCtv() {

                }
            });
        } else {
            mBGATitleBar.setLeftDrawable(null);
        }
    }

}
