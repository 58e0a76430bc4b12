/*
 * Turns a push payload into a launch of the main tab screen marked as a message notification
 * click, carrying the related id, an owner-type flag and the message content. It extends BasePush
 * and overrides handlePush, which delegates to openMessageCenter.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.baidupush.base.BasePush;
import com.baidu.newbridge.baidupush.model.PotentialPushData;

public class PotentialPushAdapter extends BasePush<PotentialPushData> {
    @Override
    public boolean handlePush(Context context, int ownerType, long msgId, PotentialPushData data) {
        return openMessageCenter(context, ownerType, msgId, (PotentialPushData) data);
    }

    /**
     * 打开消息中心
     */
    public boolean openMessageCenter(Context context, int ownerType, long msgId, PotentialPushData data) {
        // A null payload or message content returns true without starting anything.
        if (data == null) return true;
        PotentialPushData.MsgConent msgContent = data.getMsgContent();
        if (msgContent == null) return true;
        // relaId arrives as a string and must parse as a decimal long; otherwise parseLong throws
        // before any intent is built.
        long relaId = Long.parseLong(msgContent.getRelaId());
        int ownerType0 = msgContent.getOwnerType();
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("isMsgNotificationClick", true);
        intent.putExtra("relaId", relaId);
        intent.putExtra("ownerType", ownerTypeFlag(ownerType0));
        intent.putExtra("msgContent", msgContent);
        // From Android P on, starting an activity from a non-activity context without NEW_TASK
        // throws, so the flag is added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * ownerType为0时返回"1"，否则返回"0"
     */
    private String ownerTypeFlag(int ownerType) {
        if (ownerType == 0) {
            return "1";
        }
        return "0";
    }
}
