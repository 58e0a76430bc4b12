/*
 * Turns a web-view network preload broadcast into an analytics event. Three extras from the intent
 * are sent as the event's attributes.
 */
package com.baidu.newbridge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class TrackingPreloadReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        try {
            // A missing duration or networkFaster extra becomes -1, and a missing url becomes
            // null. All three are put in the map either way.
            Long duration = intent.getLongExtra("duration", -1L);
            Integer networkFaster = intent.getIntExtra("networkFaster", -1);
            String url = intent.getStringExtra("url");

            Map<Object, Object> attrs = new HashMap<>();
            attrs.put("duration", duration);
            attrs.put("networkFaster", networkFaster);
            attrs.put("url", url);

            TrackUtil.trackEventWithParams("npjs_web_view_network_preload", "webViewNetworkPreload", attrs);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
