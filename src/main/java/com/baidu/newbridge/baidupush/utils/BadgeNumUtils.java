/*
 * Reads the unread count from ConversationLogic and broadcasts it together with the package name
 * and the class name of the launcher activity, so a launcher that listens can tell which icon the
 * count belongs to.
 */
package com.baidu.newbridge.baidupush.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.logic.ConversationLogic;

/**
 * Shows the number of unread messages on the launcher icon (launchers that listen for the
 * badge broadcast).
 */
public class BadgeNumUtils {
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void updateBadgeNum(Context context) {
        if (context == null) {
            return;
        }
        int count = ConversationLogic.getInstance().getUnReadCount();
        // Without a launch intent, or a component inside it, there is no class name to send, so
        // the method returns without broadcasting.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // A count of 0 is still broadcast; it is never skipped.
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
