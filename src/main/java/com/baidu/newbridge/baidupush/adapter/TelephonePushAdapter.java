/*
 * Handles a 400-number push by bringing the main tab screen forward and passing the payload's
 * content text under the telephone push key.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.AffBasePush;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 作用:打开400的推送消息
 */

public class TelephonePushAdapter extends AffBasePush<Object> {

    @Override
    protected boolean onIntercept(Context context, int ownerType, long msgId, Object params) {
        try {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("INTENT_HIDE_DIALOG", true);
            if (params != null) {
                String link_title = "";
                // The payload must be a Gson LinkedTreeMap; any other type throws
                // ClassCastException, which is caught below, so no screen is started.
                LinkedTreeMap<String, String> map = (LinkedTreeMap<String, String>) params;
                if (map != null) {
                    link_title = map.get("content");
                }
                // A missing content key puts a null extra.
                intent.putExtra("key_intent_telephone400_push", link_title);
            }
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns false on every path.
        return false;
    }
}
