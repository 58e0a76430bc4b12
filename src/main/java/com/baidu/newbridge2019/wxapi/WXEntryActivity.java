/*
 * Receives WeChat SDK callbacks in an activity that closes at once. Each incoming intent goes to
 * ShareWXUtil.handleWXIntent with this activity as the event handler, and then the activity
 * finishes. Show-message requests open SplashActivity with the message's extension text. Responses
 * go to ShareWXUtil's auth and subscribe handlers.
 */
package com.baidu.newbridge2019.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() comes after the handler call, so any activity started from onReq is launched
        // before this one closes.
        ShareWXUtil.handleWXIntent(this, getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        ShareWXUtil.handleWXIntent(this, intent, this);
        finish();
    }


    @Override
    public void onReq(BaseReq req) {
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req instanceof ShowMessageFromWX.Req) {
            WXMediaMessage msg = ((ShowMessageFromWX.Req) req).message;
            String data = msg.messageExt;
            Log.e("123", data + "~~~~~~~~~~~调起页面~~~~~~~~~~~~~");
            Intent intent = new Intent(this, SplashActivity.class);
            // from_wechat is set on every launch. INTET_WX_DATA is added only when messageExt is
            // non-empty, so the receiving screen may not find it.
            intent.putExtra("from_wechat", true);
            if (!TextUtils.isEmpty(data)) {
                intent.putExtra("INTET_WX_DATA", data);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onResp(final BaseResp resp) {
        // Runs on the UI thread. Each response is passed to both the auth handler and the
        // subscribe handler, in that order.
        runOnUiThread(new Runnable() {
            public void run() {
                ShareWXUtil.onAuthResp(resp);
                ShareWXUtil.onSubscribeResp(resp);
            }
        });
    }



}
