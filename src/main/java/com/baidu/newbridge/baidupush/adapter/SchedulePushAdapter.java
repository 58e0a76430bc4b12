/*
 * Handles a schedule notice push by opening the schedule detail screen for the payload's schedule
 * id, marked as coming from a push notice.
 */
package com.baidu.newbridge.baidupush.adapter;

import android.content.Context;
import android.content.Intent;

import com.baidu.newbridge.baidupush.AffBasePush;
import com.baidu.newbridge.baidupush.model.SchedulePushData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;

/**
 * 日程通知推送
 */

public class SchedulePushAdapter extends AffBasePush<SchedulePushData> {
    @Override
    public boolean onIntercept(Context context, int ownerType, long msgId, SchedulePushData data) {
        // A null payload returns true and opens nothing; after a launch the method returns false.
        if (data == null) {
            return true;
        }
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("INTENT_SCHEDULE_ID", data.getScheduleId());
        intent.putExtra("INTENT_NOTICE_PUSH", true);
        intent.putExtra("INTENT_FROM",1);
        // setFlags drops any other flags; NEW_TASK allows the start outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return false;
    }
}
