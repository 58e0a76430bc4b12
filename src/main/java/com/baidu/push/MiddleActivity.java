/*
 * A short-lived activity that unpacks a push payload from the launching intent's "data" extra,
 * passes it to BdPushManager for dispatch and then closes itself.
 */
package com.baidu.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baidu.push.manager.BdPushManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.json.JSONObject;

public class MiddleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        handleIntentData(data);
    }

    private void handleIntentData(String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject json = null;
            // These defaults stay only if the JSON parse throws; otherwise optString returns ""
            // for a missing key, which toInt and toLong turn into -1.
            String msgType = "-1";
            String msgId = "0";
            try {
                json = new JSONObject(data);
                msgType = json.optString("msgType");
                msgId = json.optString("msgId");
                // json is replaced by the nested extData object, or by null when that key is
                // absent, so dispatchMessage never receives the outer payload; a parse failure
                // also leaves json null.
                json = json.optJSONObject("extData");
            } catch (Exception e) {
                e.printStackTrace();
            }
            BdPushManager.getInstance().dispatchMessage(
                    MiddleActivity.this, BdPushUtils.toInt(msgType),
                    BdPushUtils.toLong(msgId), json);
        }
        // finish runs even when data is empty, so the activity never stays open.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
