/*
 * Starts UCLoginActivity under Robolectric after configuring UcOpenSdk with appid 301 and clientid
 * 17. The test takes the BridgeWebView as the first child of the content view and calls its bridge
 * handlers directly. Each answer is parsed as JSON and checked by its status field, covering the
 * loaded page and client info, a login with a signature that is not accepted, and an empty login
 * payload.
 */
package com.baidu.ucopen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.bean.config.UCConfig;
import com.baidu.ucopen.constant.URLPaths;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.RuntimeEnvironment;

/**
 * The login page screen and the bridge calls its page makes.
 */
@RunWith(RobolectricTestRunner.class)
public class UCLoginActivityTest {

    private UCLoginActivity activity;
    private BridgeWebView webView;

    @Before
    public void setUp() {
        UCConfig config = new UCConfig();
        config.appid = 301;
        config.clientid = 17;
        UcOpenSdk.init(RuntimeEnvironment.getApplication(), config);
        UcOpenSdk.setConfig(config);
        activity = Robolectric.buildActivity(UCLoginActivity.class).setup().get();
        // The web view must be the first child of the content view; the cast fails if another view
        // comes first.
        webView = (BridgeWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The answer is read right after dispatch returns, so only a callback run during dispatch is
     * seen; otherwise answer[0] is still null when it is parsed.
     */
    private JSONObject call(String handler, String data) {
        final String[] answer = new String[1];
        webView.dispatch(handler, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                answer[0] = data;
            }
        });
        return JSON.parseObject(answer[0]);
    }

    @Test
    public void opensLoginPageAndAnswersClientInfo() {
        // The last URL loaded into the web view must be the login page.
        assertEquals(URLPaths.URL_APP_LOGIN, shadowOf(webView).getLastLoadedUrl());

        JSONObject info = call("getClientInfo", "");

        assertEquals(0, info.getIntValue("status"));
        // appid and clientid come back as strings, taken from the config set in setUp.
        assertEquals("301", info.getJSONObject("data").getString("appid"));
        assertEquals("17", info.getJSONObject("data").getString("clientid"));
    }

    @Test
    public void unsignedLoginIsRefused() {
        // The signature is refused with status 1004, the activity stays open, and no token is
        // stored for ucid 5.
        JSONObject answer = call("loginSuccess", "{\"ucid\":5,\"username\":\"mallory\",\"st\":\"x\",\"signature\":\"AAAA\"}");

        assertEquals(1004, answer.getIntValue("status"));
        assertFalse(activity.isFinishing());
        assertEquals("", UcOpenSdk.getUcToken(5L));
    }

    @Test
    public void emptyLoginAnswerIsReported() {
        // An empty payload gets status 1001 and the activity stays open.
        assertEquals(1001, call("loginSuccess", "").getIntValue("status"));
        assertFalse(activity.isFinishing());
    }
}
