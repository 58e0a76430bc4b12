/*
 * Handles a system message push by bringing the main tab screen forward with the SystemMsgModel
 * payload, a system-push marker and a hide-dialog flag.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.AffBasePush;
import com.baidu.newbridge.mine.msgcenter.model.SystemMsgModel;

/**
 * 作用:系统消息
 */

public class SystemMsgPushAdapter2 extends AffBasePush<SystemMsgModel> {


    @Override
    protected boolean onIntercept(Context context, int ownerType, long msgId, SystemMsgModel params) {
        // A null payload returns false, the same value returned after a launch, so the result does
        // not tell the two cases apart.
        if (params == null) {
            return false;
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("INTENT_MSG_MODEL", params);
        intent.putExtra("key_intent_system_push", "key_intent_system_push");
        intent.putExtra("INTENT_HIDE_DIALOG", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return false;
    }
}
