/*
 * Registers a WeChat sign-in listener through ShareWXUtil, then delivers a SendAuth response the
 * way the WeChat open SDK does, using MMessageActV2.send to the app's own package. The package
 * manager must resolve the started intent to an alias whose target is WXEntryActivity. Building
 * that activity with the intent must then pass the response code to the listener's onSuccess.
 */
package com.baidu.newbridge2019.wxapi;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.baidu.newbridge.utils.ShareWXUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answer to a sign-in request, sent as WeChat sends it, reaches the sign-in listener. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void signInAnswerReachesListener() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous listener store the response it receives.
        final BaseResp[] answered = new BaseResp[1];
        ShareWXUtil.loginWeChat(new ShareWXUtil.OnWeChatListener() {
            @Override
            public void onSuccess(BaseResp resp) {
                answered[0] = resp;
            }

            @Override
            public void onFailure(BaseResp resp) {
                fail("errCode " + resp.errCode);
            }
        });

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code";
        Bundle bundle = new Bundle();
        // toBundle writes the response fields into the bundle that travels in the intent.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);

        Intent intent = shadowOf(app).getNextStartedActivity();
        // targetActivity is set only for an activity-alias, so this equality shows the intent
        // resolves to an alias that points at WXEntryActivity.
        ActivityInfo entry = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(WXEntryActivity.class.getName(), entry.targetActivity);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        assertEquals("auth-code", ((SendAuth.Resp) answered[0]).code);
    }
}
