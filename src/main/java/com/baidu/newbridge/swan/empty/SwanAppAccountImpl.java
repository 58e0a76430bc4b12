/*
 * Answers account queries from the host framework with fixed local values and no real sign-in. The
 * logged-in check returns true, and the login and open-token requests call their callbacks at
 * once. Two string getters return the same constant, and the remaining methods return null or
 * false, or do nothing. No method here starts background work, so every callback that is invoked
 * runs synchronously on the caller's thread.
 */
package com.baidu.newbridge.swan.empty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.commonkit.util.Log;
import com.baidu.swan.apps.account.OnSwanAppLoginResultListener;
import com.baidu.swan.apps.account.SwanAppAccountStatusChangedListener;
import com.baidu.swan.bdprivate.account.OnGetTplStokenResult;
import com.baidu.swan.bdprivate.account.UserInfo;
import com.baidu.swan.bdprivate.account.VerifyUserFaceIDListener;
import com.baidu.swan.bdprivate.account.ioc.ISwanAccountAdapter;
import com.baidu.swan.bdprivate.address.ChooseAddressDelegation;
import com.baidu.swan.bdprivate.api.GetOpenBdussApi;
import com.baidu.swan.bdprivate.extensions.loginauthmobile.SwanAppPhoneLoginDialog;
import com.baidu.swan.bdprivate.invoice.ChooseInvoiceDelegation;

import java.util.ArrayList;
import java.util.List;

public class SwanAppAccountImpl implements ISwanAccountAdapter {
    @Override
    public UserInfo bZ(Context context) {
        UserInfo userInfo = new UserInfo();
        userInfo.avatarUrl = "www.baidu.com";
        userInfo.displayName = "张三";
        return new UserInfo();
    }

    @Override
    public boolean bV(Context context) {
        return true;
    }

    /**
     * Logs the bundle and reports result code 0 to the listener straight away. The bundle must not
     * be null, because its toString runs before the listener and a null bundle would throw before
     * any result is delivered.
     */
    @Override
    public void a(Context context, Bundle bundle, OnSwanAppLoginResultListener onSwanAppLoginResultListener) {
        Log.d("SwanAppAccountImpl", bundle.toString());
        onSwanAppLoginResultListener.onResult(0);
    }

    /**
     * bX and bY return the same constant string for any context, so a caller comparing the two
     * always finds them equal.
     */
    @Override
    public String bX(Context context) {
        return "123456";
    }

    @Override
    public String bY(Context context) {
        return "123456";
    }

    @Override
    public String ca(Context context) {
        return null;
    }

    @Override
    public String bW(Context context) {
        return null;
    }

    @Override
    public boolean LA() {
        return false;
    }

    /**
     * The status listener is not stored, so it is never called back on any account change.
     */
    @Override
    public void a(SwanAppAccountStatusChangedListener statusChangedListener) {

    }

    /**
     * The stoken callback is never invoked, so a caller waiting on it receives no result.
     */
    @Override
    public void a(OnGetTplStokenResult.OnGetTplStokenCallback onGetTplStokenCallback, String appKey, List<String> resUrls) {

    }

    /**
     * Logs the app key and scopes, then passes a fixed string to the callback on the same thread.
     * scopes must not be null, because its toString is called before the callback runs.
     */
    @Override
    public void a(String appKey, ArrayList<String> scopes, GetOpenBdussApi.OpenBdussCallback callback) {
        Log.d("SwanAppAccountImpl", appKey);
        Log.d("SwanAppAccountImpl", scopes.toString());
        callback.DG("getOpenBduss");
    }

    /**
     * The phone-login dialog, both face-ID checks, and the address and invoice pickers return
     * without doing anything. Their callbacks and listeners are never called.
     */
    @Override
    public void a(Context context, SwanAppPhoneLoginDialog.SwanAppPhoneLoginCallback swanAppPhoneLoginCallback, String appId) {

    }

    @Override
    public void a(Activity activity, String certID, String realname, VerifyUserFaceIDListener listener) {

    }

    @Override
    public void b(Activity activity, String certID, String realname, VerifyUserFaceIDListener listener) {

    }

    @Override
    public void a(Context context, ChooseAddressDelegation.ChooseAddressResult page) {

    }

    @Override
    public void a(Context context, ChooseInvoiceDelegation.ChooseInvoiceResult page) {

    }
}
