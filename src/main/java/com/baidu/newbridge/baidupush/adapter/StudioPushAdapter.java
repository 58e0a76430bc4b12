/*
 * Brings the main tab screen forward with the payload's link URL attached and records a Sensors
 * Analytics event whose button_name is the link title. The payload is expected as a Gson
 * LinkedTreeMap of strings, the form Gson gives untyped JSON objects.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.AffBasePush;
import com.google.gson.internal.LinkedTreeMap;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class StudioPushAdapter extends AffBasePush<Object> {


    @Override
    protected boolean onIntercept(Context context, int ownerTyp, long msgId, Object params) {
        try {
            Intent intent = new Intent(context, MainTabActivity.class);
            // CLEAR_TOP reuses an existing main tab screen in the task and finishes the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTENT_HIDE_DIALOG", true);
            if (params != null) {
                String link_url = "";
                String link_title = "";
                JSONObject object = new JSONObject();
                // This inner catch covers only JSONException from object.put; a ClassCastException
                // from the cast reaches the outer catch and skips startActivity.
                try {
                    LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) params;
                    if (map != null) {
                        link_title = map.get("link_title");
                    }
                    if (map != null) {
                        link_url = map.get("link_url");
                    }
                    intent.putExtra("key_intent_studio_push", link_url);
                    object.put("button_name", link_title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A missing link_title leaves button_name unset, since JSONObject.put removes the
                // key for a null value.
                SensorsDataAPI.sharedInstance().track("app_infocenter_push_collage_title", object);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns false on every path, including failures.
        return false;
    }
}
