/*
 * Shows the account service's login page in a BridgeWebView and answers three calls from the page.
 * getClientInfo and getConfig return device and host data built by JsBridgeUtil. loginSuccess
 * verifies the signature of the page's answer, parses it, saves it, answers the page, and ends the
 * activity with the account as its result. A login that fails any check leaves the activity open
 * and sets no result.
 */
package com.baidu.ucopen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.bean.net.BdLoginResponse;
import com.baidu.ucopen.constant.URLPaths;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import app.account.AccountManager;
import app.core.JsBridgeUtil;
import app.core.Logger2;
import app.core.TokenUtil;

/**
 * The account service's login page in a web view. The page asks for the client info and the
 * config through the bridge and reports a login with loginSuccess; a signed login is saved and
 * handed back to the caller as a BdLoginResponse.
 */
public class UCLoginActivity extends Activity {

    /**
     * The extra key the caller reads in onActivityResult to get the BdLoginResponse.
     */
    public static final String KEY_LOGIN_RESULT = "key_uc_login_activity_result";

    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The web view is created in code and fills the whole activity, so no layout file is
        // involved.
        webView = new BridgeWebView(this);
        setContentView(webView);
        // All handlers are registered before loadUrl, so the page finds them when it first calls
        // the bridge.
        webView.registerHandler("getClientInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridgeUtil.respondBean(function, JsBridgeUtil.clientInfo(UCLoginActivity.this));
            }
        });
        webView.registerHandler("getConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JsBridgeUtil.respondBean(function, JsBridgeUtil.configInfo(UCLoginActivity.this));
            }
        });
        webView.registerHandler("loginSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                onLoginSuccess(data, function);
            }
        });
        webView.loadUrl(URLPaths.URL_APP_LOGIN);
    }

    /**
     * data is the account service's signed answer (ucid, username, st, signature). One whose
     * signature does not verify is refused with 1004 and nothing is saved.
     */
    private void onLoginSuccess(String data, CallBackFunction function) {
        // When parsing fails the handler stops here without answering the page itself.
        JSONObject json = JsBridgeUtil.parseJsonOrFail(data, function);
        if (json == null) {
            return;
        }
        // The signature is checked on the raw string before it is turned into a BdLoginResponse,
        // so nothing from an unsigned answer reaches the result or the saved login.
        if (!TokenUtil.verifySignature(data)) {
            Logger2.log("login answer not signed by the account service");
            JsBridgeUtil.respondStatus(function, 1004, "验签失败");
            return;
        }
        BdLoginResponse response = JsBridgeUtil.parseBeanOrFail(data, BdLoginResponse.class, function);
        if (response == null) {
            return;
        }
        AccountManager manager = AccountManager.getInstance();
        // Runs only after the signature check and the parse have both passed, with the host's
        // client and app ids.
        TokenUtil.logToken(data, manager.getClientId(), manager.getAppId(), this);
        // The page is answered before finish(), while the web view is still alive to run its
        // callback.
        JsBridgeUtil.respondOk(function);
        Intent result = new Intent();
        result.putExtra(KEY_LOGIN_RESULT, response);
        // If the user leaves the page any other way, the result stays at the platform's default of
        // RESULT_CANCELED with no extra.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroying the web view releases its resources. It is null only if onCreate did not get
        // that far.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
