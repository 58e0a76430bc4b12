/*
 * Handles this push type by opening the main tab screen with the StuffAuthorizationModel payload
 * and a hide-dialog flag.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.AffBasePush;
import com.baidu.newbridge.mine.msgcenter.model.StuffAuthorizationModel;

public class StuffAuthorizationPushAdapter extends AffBasePush<StuffAuthorizationModel> {

    @Override
    protected boolean onIntercept(Context context, int ownerType, long msgId, StuffAuthorizationModel params) {
        // Both branches return true: a null payload starts nothing, otherwise the screen is
        // started first.
        if (params == null) {
            return true;
        } else {
            Intent intent = new Intent(context, MainTabActivity.class);
            intent.putExtra("key_intent_stuffauthorizationmodel", params);
            intent.putExtra("INTENT_HIDE_DIALOG", true);
            // setFlags leaves only NEW_TASK set.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }
}
