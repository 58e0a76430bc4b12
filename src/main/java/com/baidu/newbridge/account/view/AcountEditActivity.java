/*
 * Edits one account attribute, chosen by the "method" intent extra: "editAccount", "editNickname"
 * or "editPassword". That same extra picks the layout in getLayoutId, fills the fields in
 * prepareContentView, routes the title bar's right button to a save method, and names the page
 * stats in onResume and onPause. In password mode, init sends an RSA-encrypted, hex-encoded aesKey
 * to the repository and AES-decrypts the reply with that key into securityKey. savePassword stops
 * until securityKey is set. A nickname save validates the input and sends the update; on success
 * it sets RESULT_OK, posts an AccountEditEvent and finishes.
 */
package com.baidu.newbridge.account.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.account.model.AccountEditEvent;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.security.AESUtil;
import com.baidu.newbridge.utils.security.RSAUtil;
import com.baidu.newbridge.utils.security.Util;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.component.TitleLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.apache.commons.codec.binary.Hex;

/**
 * @describe 账户账号、昵称、密码修改
 */
public class AcountEditActivity extends AccountBaseActivity {

    /**
     * aesKey is generated in init. securityKey stays null until the security-key callback
     * succeeds, and savePassword checks it.
     */
    private String aesKey, securityKey;
    String id, userName, nickName;
    /**
     * Filled from userName in init, split at the first colon: "a:b:c" gives prefix "a" and value
     * "b:c", and "alice" gives prefix "alice" and value "". Both stay null when userName is null.
     */
    String accountPrefix, accountValue;

    @Override
    public int getLayoutId() {
        // Nickname and password modes also log a "pv" track event here. Any other method value
        // returns 0 as the layout id.
        if (getIntent().getStringExtra("method").equals("editAccount")) {
            return R.layout.activity_account_edit_name;
        } else if (getIntent().getStringExtra("method").equals("editNickname")) {
            TrackUtil.trackEvent("native_custom_activity_acount_nickname_edit", "pv");
            return R.layout.activity_account_edit_nickname;
        } else if (getIntent().getStringExtra("method").equals("editPassword")) {
            TrackUtil.trackEvent("native_custom_activity_acount_password_edit", "pv");
            return R.layout.activity_account_edit_com;
        } else {
            return 0;
        }
    }

    @Override
    protected void initEvent() {
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setLeftTitleSize(14.0F);
        // The right button runs the save method matching the mode; with any other method value it
        // only tracks the click.
        titleLayout.setRightLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getStringExtra("method").equals("editAccount")) {
                    saveAccount();
                } else if (getIntent().getStringExtra("method").equals("editNickname")) {
                    saveNickname();
                } else if (getIntent().getStringExtra("method").equals("editPassword")) {
                    savePassword();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleLayout.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        nickName = intent.getStringExtra("nickName");
        userName = intent.getStringExtra("userName");
        if (null != userName && userName.contains(":")) {
            accountPrefix = userName.split(":")[0];
            accountValue = userName.substring(accountPrefix.length() + 1);
        } else if (null != userName) {
            accountPrefix = userName;
            accountValue = "";
        }
        // A key is generated in every mode, but only password mode sends it.
        aesKey = generateAesKey();
        if (getIntent().getStringExtra("method").equals("editPassword")) {
            // The progress dialog stays up until either callback dismisses it. On failure
            // securityKey stays null, so savePassword later shows a toast asking to re-enter the
            // page.
            showDialog(null);
            AccountRepository.getInstance().getSecuritykey(id, id, rsaEncryptToHex(aesKey), new AccountSource.SecuritykeyLoadCallback() {
                @Override
                public void onDataFinish(String s) {
                    securityKey = AESUtil.decryptAES(aesKey, s);
                    dismissDialog();
                }

                @Override
                public void onDataNotAvailable(String errno) {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    protected boolean isFormValid() {
        return true;
    }

    @Override
    public void prepareContentView() {
        if (getIntent().getStringExtra("method").equals("editAccount")) {
            TextView accountView = (TextView) findViewById(R.id.account_tv);
            EditText edit = (EditText) findViewById(R.id.acount_edit);
            // The label shows the prefix with its colon, and the field holds only the remainder
            // after it.
            accountView.setText("账号：" + accountPrefix + ":");
            edit.setText(accountValue);
        } else if (getIntent().getStringExtra("method").equals("editNickname")) {
            EditText edit = (EditText) findViewById(R.id.acount_edit);
            edit.setText(nickName);
        }
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public Object getUiScreen() {
        return  null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use matching names in onResume and onPause; editAccount mode records
        // no page stats.
        if (getIntent().getStringExtra("method").equals("editNickname")) {
            StatUtil.onPageStart(this, "native_custom_activity_acount_nickname_edit");
        } else if (getIntent().getStringExtra("method").equals("editPassword")) {
            StatUtil.onPageStart(this, "native_custom_activity_acount_password_edit");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIntent().getStringExtra("method").equals("editNickname")) {
            StatUtil.onPageEnd(this, "native_custom_activity_acount_nickname_edit");
        } else if (getIntent().getStringExtra("method").equals("editPassword")) {
            StatUtil.onPageEnd(this, "native_custom_activity_acount_password_edit");
        }
    }

    // RSA-encrypts the given text and returns it hex-encoded, or "" on failure
    private String rsaEncryptToHex(String src) {
        String value = "";
        try {
            byte[] res = RSAUtil.encryptWithDefaultKey(src);
            // An empty cipher result returns "" without hex-encoding.
            if (res.length == 0) {
                return "";
            }
            // Commons Codec encodes each byte as two lowercase hex characters.
            value = new String(Hex.encodeHex(res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private String generateAesKey() {
        return Util.generateUuid();
    }

    public void saveAccount() {

    }

    public void saveNickname() {
        EditText nameEdit = (EditText) findViewById(R.id.acount_edit);
        // This local shadows the nickName field, which keeps the value passed in the intent.
        String nickName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            showErrorDialog("昵称不能为空");
            return;
        }
        // Accepts one or more CJK ideographs in U+4E00–U+9FA5, ASCII letters, digits, and the
        // symbols listed in the error message. For example, "张三_01" passes and "a b" fails on the
        // space.
        if (!nickName.matches("^[\\u4e00-\\u9fa5a-zA-Z0-9-_/\\\\]+$") || nickName.length() > 500) {
            showErrorDialog("输入格式有误，只能输入中文、大小写英文和- _ / \\ ，最多500个字符。");
            return;
        }
        // The nickname must differ from the account prefix taken from userName.
        if (nickName.equals(accountPrefix)) {
            showErrorDialog("安全性弱、不要使用推广账号名作为昵称");
            return;
        }
        // A main account (isMainAccount2) is identified by its UcId; otherwise the AccId is sent.
        String id = AccountUtil.getAccountInstance().getCurrentUser().isMainAccount2() ? AccountUtils.getUcId() : AccountUtils.getAccId();
        showDialog(null, false);
        AccountRepository.getInstance().updateNickname(id, nickName, new AccountSource.SuccessLoadCallback() {
            @Override
            public void onDataFinish() {
                dismissDialog();
                // The result code informs the caller, and the event informs EventBus subscribers,
                // before the screen closes.
                setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new AccountEditEvent());
                finish();
            }

            @Override
            public void onDataNotAvailable(String errno) {
                // On failure the screen stays open with the entered text, and no message is shown
                // here.
                dismissDialog();
            }
        });
    }

    public void savePassword() {
        EditText pass = (EditText) findViewById(R.id.acount_pass);
        EditText conform_pass = (EditText) findViewById(R.id.acount_pass2);
        String pass1 = pass.getText().toString();
        String pass2 = conform_pass.getText().toString();
        // Matching is checked first, so two empty fields pass this check and fail the empty check
        // next. For example, "abc12" entered twice passes both and then fails the six-character
        // minimum.
        if (!pass1.equals(pass2)) {
            showErrorDialog("两次填写的密码不一致");
            return;
        }
        if (TextUtils.isEmpty(pass1)) {
            showErrorDialog("密码不能为空");
            return;
        }
        if (pass1.length() < 6) {
            showErrorDialog("输入密码不能小于6个字符");
            return;
        }
        // Allowed characters are letters, digits and the listed symbols; a space or any non-ASCII
        // character fails.
        if (!pass1.matches("^[a-zA-Z0-9-_@/\\\\*&^!()<>?#]+$")) {
            showErrorDialog("密码输入与格式不符，请重新输入");
            return;
        }
        // The security key is checked only after the input is valid, so format errors are reported
        // even if the key request failed.
        if (TextUtils.isEmpty(securityKey)) {
            ToastUtil.showToast("请重新进入页面");
            return;
        }
        submitNewPassword(pass1);
    }

    private void submitNewPassword(String newPass) {

    }
    /**
     * The dialog cannot be cancelled by back or an outside touch; its single button only records
     * the click for tracking. Any exception from show() is printed instead of propagating.
     */
    public void showErrorDialog(String msg) {
        Dialog dialog = new CustomAlertDialog.Builder(context)
                .setTitle("错误")
                .setMessage(msg)
                .setLeft(true)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false)
                .create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
