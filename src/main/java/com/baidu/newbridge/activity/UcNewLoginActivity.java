/*
 * Runs the UC SDK login page and, on success, turns its result into the app's stored account
 * state. The activity has no layout of its own: onCreate starts the SDK page with request code
 * 10001, and onActivityResult handles only an OK result for that code. A successful result
 * rewrites the AccountUtils fields, saves a User, opens MainTabActivity and finishes. The static
 * syncUcAccountConfig separately pushes the remembered UC user names into the SDK config.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.bean.config.ConfigUserInfo;
import com.baidu.ucopen.bean.net.BdLoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Uc新登录
 */
public class UcNewLoginActivity extends BaseFragActivity {


    @Override
    protected void init() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }

    /**
     * Splits the stored names on ";", drops empty entries and reverses their order. For example,
     * "a;b;;c" becomes the list c, b, a. Nothing is sent to the SDK when no names are stored.
     */
    public static void syncUcAccountConfig() {
        String allUcNames = AccountUtils.getAllUcNames();
        if (TextUtils.isEmpty(allUcNames)) {
            return;
        }
        String[] split = allUcNames.split(";");
        if (split != null && split.length > 0) {
            List<ConfigUserInfo> configUserInfoList = new ArrayList<ConfigUserInfo>();
            for (int i = split.length - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(split[i])) {
                    ConfigUserInfo configUserInfo = new ConfigUserInfo();
                    configUserInfo.username = split[i];
                    configUserInfoList.add(configUserInfo);
                }
            }
            UcOpenSdk.setConfig(SDKUtil.buildUcConfig(configUserInfoList));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request code must match the 10001 checked in onActivityResult. Any other result
        // leaves this screen open until back is pressed.
        UcOpenSdk.loadLoginUrl(this, 10001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 10001) {
            if (data == null) {
                finish();
                return;
            }
            Bundle bundle = data.getExtras();
            // The SDK returns its login result as a parcelable under this key. A missing extra or
            // a null value finishes without logging in.
            BdLoginResponse loginResponse = bundle.getParcelable("key_uc_login_activity_result");
            if (loginResponse == null) {
                finish();
                return;
            }
            // Both the UC id and the account id are set from the newly saved UC id. Tokens and the
            // login id are cleared, the service version is marked "uclogin" and the main user id
            // is reset to 0.
            AccountUtils.setWhiteUcUserFlag(1);
            AccountUtils.saveNewUcId(loginResponse.username, loginResponse.ucid);
            AccountUtils.setUcName(loginResponse.username);
            AccountUtils.setUcId(String.valueOf(AccountUtils.getNewUcId()));
            AccountUtils.setLoginId("");
            AccountUtils.setUcToken("");
            AccountUtils.setAccId(String.valueOf(AccountUtils.getNewUcId()));
            AccountUtils.setAccToken("");
            AccountUtils.setSmsLoginServiceVersion("uclogin");
            AccountUtils.setMainUserId(0L);

            //--保存用户账户到数据库
            User user = AccountUtil.getAccountInstance().getCurrentUser();
            // The current user is reused if there is one; otherwise a new one is made. Either way,
            // identity fields are overwritten, and uid and token are left empty.
            if (user == null) {
                user = new User();
            }
            user.account = AccountUtils.getUcName();
            user.token = "";
            user.isLogin = 1;
            user.lastLoginTime = System.currentTimeMillis();
            user.eid = 0;
            user.uid = "";
            user.nickname = "";
            // The user is stored in the account holder, made current and written to the users
            // database keyed by account name, in that order.
            AccountUtil.getAccountInstance().saveUser(user);
            AccountUtil.getAccountInstance().setCurrentUser(user);
            UsersDBUtil.getInstance().updateUser(user, user.getAccount());
            // Clears the logout flag so later code sees a logged-in state.
            PreferencesUtil.putBoolean("pref_key_logout_key", false);

            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
