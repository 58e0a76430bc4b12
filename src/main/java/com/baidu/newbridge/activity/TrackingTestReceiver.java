/*
 * Records a finish event when a broadcast url ends in the lead-pool or customer-list path. It
 * attaches a version string cut from the url.
 */
package com.baidu.newbridge.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class TrackingTestReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        try {


            String url = intent.getStringExtra("url");
            // The version starts one character past "fe-sales" and is 9 characters long. If
            // "fe-sales" starts at index 10, startIndex is 19 and h5version is characters 19
            // through 27.
            if (!TextUtils.isEmpty(url) && (url.endsWith("/sales/lead") || url.endsWith("/sales/cust"))) {
                int startIndex = url.indexOf("fe-sales") + "fe-sales".length() + 1;
                // A url that lacks "fe-sales" or is too short makes substring throw; the catch
                // below absorbs it and no event is sent.
                String h5version = url.substring(startIndex, startIndex + 9);

                Map<Object, Object> attrs = new HashMap<>();
                attrs.put("h5version", h5version);


                // Each suffix maps to its own event name, and both use the same attributes.
                if (url.endsWith("/sales/lead")) {
                    TrackUtil.trackEventWithParams("npjs_custom_2_4_leadsPoolList", "finish", attrs);
                } else if (url.endsWith("/sales/cust")) {
                    TrackUtil.trackEventWithParams("npjs_custom_2_3_custList", "finish", attrs);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
