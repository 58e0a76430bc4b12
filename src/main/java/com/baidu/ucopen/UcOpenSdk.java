/*
 * A static facade: each method takes the AccountManager singleton and passes its arguments through
 * unchanged, so all account state, such as the config and the saved accounts, lives there.
 */
package com.baidu.ucopen;

import android.app.Activity;
import android.content.Context;

import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.baidu.ucopen.i.BdUcObjectCallBack;

import app.account.AccountManager;

/**
 * The account SDK's entry point for the host app. Every call goes to AccountManager.
 */
public class UcOpenSdk {

    /**
     * Only the first call with a context takes effect; see AccountManager.init.
     */
    public static void init(Context context, UCConfig config) {
        AccountManager.getInstance().init(context, config);
    }

    public static void setConfig(UCConfig config) {
        // Replaces the config without the context that init takes.
        AccountManager.getInstance().setConfig(config);
    }

    /**
     * Opens the login page; the signed-in account comes back to the activity's onActivityResult
     * under UCLoginActivity.KEY_LOGIN_RESULT.
     */
    public static void loadLoginUrl(Activity activity, int requestCode) {
        // requestCode comes back unchanged in onActivityResult, so the caller can tell this result
        // apart from its other requests.
        AccountManager.getInstance().startLogin(activity, requestCode);
    }

    /**
     * A fresh token for the account saved at login, or "" when none is saved.
     */
    public static String getUcToken(long ucid) {
        // ucid is the account id from the BdLoginResponse returned at login.
        return AccountManager.getInstance().encodeId(ucid);
    }

    public static void checkValidate(long ucid, BdCheckValidateCallBack callBack) {
        // The answer arrives through the callback: onSuccess when the account service accepts the
        // token, otherwise onFailure with a code.
        AccountManager.getInstance().checkValidate(ucid, callBack);
    }

    public static void logout(long ucid, BdUcObjectCallBack<CommonResponse> callBack) {
        // On success the callback receives the service's CommonResponse, whose result code still
        // tells whether the service accepted the logout.
        AccountManager.getInstance().logout(ucid, callBack);
    }
}
