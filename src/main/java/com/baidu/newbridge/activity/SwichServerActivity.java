/*
 * A developer screen for editing three base server addresses (RD, QA and online) and choosing
 * which one the app should use. Every address is stored in preferences in encrypted form:
 * encryptUrl encrypts it with DES and then Base64-encodes it, and decryptUrl reverses both steps.
 * onCreate fills the inputs from the stored values and ticks a check box to match the stored
 * environment type. onClick either saves one address or commits the switch. A switch writes the
 * type code and the active address, logs out any logged-in user and kills the process, so the next
 * launch starts with the new values.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.coder.Base64;
import com.baidu.newbridge.utils.coder.DESCoder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 切换环境
 */
public class SwichServerActivity extends Activity implements View.OnClickListener {


    private Button btnSwitch;

    private EditText rdUrlInput;
    private EditText qaUrlInput;
    private EditText onlineUrlInput;

    private Button saveRdButton;
    private Button saveQaButton;
    private Button saveOnlineButton;

    private TextView logView;
    /**
     * Environment code: 0 is online, 1 is RD and 2 is QA. These are the same values onClick writes
     * under the type key.
     */
    private int envType = 0;
    private CheckBox rdCheckBox;
    private CheckBox qaCheckBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_switch_server);

        btnSwitch = (Button) findViewById(R.id.swich_btn_switch);
        btnSwitch.setOnClickListener(this);


        rdUrlInput = (EditText) findViewById(R.id.et_rd_url);
        qaUrlInput = (EditText) findViewById(R.id.et_qa_url);
        onlineUrlInput = (EditText) findViewById(R.id.et_online_url);

        saveRdButton = (Button) findViewById(R.id.button_save_rd);
        saveQaButton = (Button) findViewById(R.id.button_save_qa);
        saveOnlineButton = (Button) findViewById(R.id.button_save_online);

        saveRdButton.setOnClickListener(this);
        saveQaButton.setOnClickListener(this);
        saveOnlineButton.setOnClickListener(this);


        // The QA and RD defaults are passed through encryptUrl, so a never-saved default takes the
        // same decrypt path as a stored value.
        String qa = PreferencesUtil.getString("com.baidu.newbridge2019.url.qa", encryptUrl("http://10.36.176.18:8666/"));
        if(!TextUtils.isEmpty(qa)){
            qaUrlInput.setText(decryptUrl(qa));
        }

        String rd = PreferencesUtil.getString("com.baidu.newbridge2019.url.rd", encryptUrl("http://10.94.169.158:8080/"));
        if(!TextUtils.isEmpty(rd)){
            rdUrlInput.setText(decryptUrl(rd));
        }

        // Online has a null default, so its input stays empty until an online address has been
        // saved.
        String online = PreferencesUtil.getString("com.baidu.newbridge2019.url.online", null);
        if (!TextUtils.isEmpty(online)) {
            onlineUrlInput.setText(decryptUrl(online));
        }


        logView = (TextView) findViewById(R.id.txt_log);

        envType = PreferencesUtil.getInt("com.baidu.newbridge2019.url.type", 0);

        rdCheckBox = (CheckBox) findViewById(R.id.rd_env);
        qaCheckBox = (CheckBox) findViewById(R.id.qa_env);
        // Online is shown by leaving both boxes unchecked, because no check box exists for it.
        if (envType == 2) {
            qaCheckBox.setChecked(true);
            appendLog("当前环境：QA环境!!!");
        } else if (envType == 1) {
            rdCheckBox.setChecked(true);
            appendLog("当前环境：RD环境!!!");
        } else {
            appendLog("当前环境：正式环境！！！");
        }

    }

    /**
     * Encrypts the string's bytes in the platform default charset, then Base64-encodes them. A
     * null url throws, but an empty input field still yields an encrypted value.
     */
    private String encryptUrl(String url) {
        byte[] en_result = DESCoder.desCrypto(url.getBytes(), DESCoder.DES_KEY);
        return Base64.encode(en_result);
    }

    /**
     * Returns null for empty input, for Base64 that decodes to nothing and for any decryption
     * exception. The callers pass that null straight to setText.
     */
    private String decryptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        byte[] by_result = Base64.decode(url);
        if (by_result == null || by_result.length <= 0) {
            return null;
        }
        try {
            byte[] bytes = DESCoder.decrypt(by_result, DESCoder.DES_KEY);
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View view) {
        // Buttons are identified by reference. Any view that is not one of the three save buttons
        // is treated as the switch button.
        if (view == saveQaButton) {
            PreferencesUtil.putString("com.baidu.newbridge2019.url.qa", encryptUrl(qaUrlInput.getText().toString()));
            appendLog("已保存QA环境地址 " + qaUrlInput.getText().toString());
        } else if (view == saveRdButton) {
            PreferencesUtil.putString("com.baidu.newbridge2019.url.rd", encryptUrl(rdUrlInput.getText().toString()));
            appendLog("已保存RD环境地址 " + rdUrlInput.getText().toString());
        } else if (view == saveOnlineButton) {
            PreferencesUtil.putString("com.baidu.newbridge2019.url.online", encryptUrl(onlineUrlInput.getText().toString()));
            appendLog("已保存正式环境地址 " + onlineUrlInput.getText().toString());
        } else {
            // Ticking both boxes is rejected before any preference is written. The tracking call
            // is repeated here because the early return skips the one at the end.
            if (qaCheckBox.isChecked() && rdCheckBox.isChecked()) {
                appendLog("发生错误... 至多选择一个选项切换.");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            String tmpUrl;
            // Past the check above, at most one box is ticked. With neither ticked, the online
            // address is used.
            if (qaCheckBox.isChecked()) {
                appendLog("当前环境切换为：QA环境!!!");
                PreferencesUtil.putInt("com.baidu.newbridge2019.url.type", 2);
                tmpUrl = qaUrlInput.getText().toString();
                // The active address goes under its own key, encrypted the same way, and sits
                // beside the type code.
                PreferencesUtil.putString("com.baidu.newbridge2019.url", encryptUrl(tmpUrl));
            } else if (rdCheckBox.isChecked()) {
                appendLog("当前环境切换为：RD环境!!!");
                PreferencesUtil.putInt("com.baidu.newbridge2019.url.type", 1);
                tmpUrl = rdUrlInput.getText().toString();
                PreferencesUtil.putString("com.baidu.newbridge2019.url", encryptUrl(tmpUrl));
            } else {
                appendLog("当前环境切换为：正式环境!!!");
                PreferencesUtil.putInt("com.baidu.newbridge2019.url.type", 0);
                tmpUrl = onlineUrlInput.getText().toString();
                PreferencesUtil.putString("com.baidu.newbridge2019.url", encryptUrl(tmpUrl));
            }

            appendLog("当前portal：" + tmpUrl + " 1秒后重启...");
            // The runnable is posted to the current thread's looper, so it runs after onClick
            // returns. Logout happens only when the users database reports a logged-in user. The
            // process is then killed so the new address is read on the next start.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(UsersDBUtil.getInstance().getLoggedInUser()!=null){
                        LoginLogic.getInstance().logoutWithBye(SwichServerActivity.this);
                    }
                    BaseFragActivity.closeApplication();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each message goes on its own line of the on-screen log with a fixed prefix. Messages
     * accumulate and are never cleared.
     */
    private void appendLog(String msg) {
        logView.append("nbcps: # " + msg + "\n");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
