/*
 * Handles a PC-call push by opening the call screen with the number from the payload, and returns
 * false.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.baidupush.AffBasePush;
import com.baidu.newbridge.baidupush.CallActivity;
import com.baidu.newbridge.baidupush.model.PCCallPushData;

/**
 * PC打电话
 */

public class PCCallPushAdapter extends AffBasePush<PCCallPushData> {
    @Override
    protected boolean onIntercept(Context context, int ownerType, long msgId, PCCallPushData data) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("INTENT_CALL_NUMBER", data.num);
        // setFlags replaces any earlier flags; NEW_TASK lets the activity start from a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
