/*
 * Forwards a web-view load error broadcast, with its error code and description, as one analytics
 * event.
 */
package com.baidu.newbridge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class TrackingWebViewErrorReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        try {
            // A missing errorCode becomes -1, and a missing description is recorded as null.
            int errorCode = intent.getIntExtra("errorCode", -1);
            String description = intent.getStringExtra("description");

            Map<Object, Object> attrs = new HashMap<>();
            attrs.put("errorCode", errorCode);
            attrs.put("description", description);

            TrackUtil.trackEventWithParams("npjs_web_view_error", "webViewLoadUrlError", attrs);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
