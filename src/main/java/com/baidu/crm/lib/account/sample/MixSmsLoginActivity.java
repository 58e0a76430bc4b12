/*
 * Base activity that sets the SMS login layout and then calls initViews before initData, so data
 * setup can rely on views already being found. New intents are also reported to the push
 * auto-track helper.
 */
package com.baidu.crm.lib.account.sample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.crm.lib.account.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 *
 * 短信登录activity基类
 */

public abstract class MixSmsLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.NC);
        initViews();
        initData();
    }

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this,intent);
    }
}
