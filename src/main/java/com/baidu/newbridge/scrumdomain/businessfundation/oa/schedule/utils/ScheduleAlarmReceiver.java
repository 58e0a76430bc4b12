/*
 * Turns a timer broadcast into a schedule reminder notification. onReceive ignores every action
 * except the app's timer action. It parses the JSON extra into a ScheduleMsgModel and builds an
 * intent to ScheduleDetailActivity that carries the schedule id, wrapped in a PendingIntent. It
 * then posts a notification whose title and text come from the model's topic and description.
 * Analytics hooks run around the broadcast, the PendingIntent creation and the notify call.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.newbridge.baidupush.BaiduPushMessageReceiver;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;
import com.baidu.newbridge.utils.LogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * 日程广播接收者
 */
public class ScheduleAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook runs before the action filter, so every broadcast this receiver gets
        // is recorded, whether or not it matches.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        LogUtil.d("----", "----getAction=" + intent.getAction());
        if (!"com.baidu.newbridge2019.AIFANFAN_TIMER_ACTION".equals(intent.getAction())) {
            return;
        }
        String data = intent.getStringExtra("INTENT_DATA");
        // The payload is a JSON string stored under INTENT_DATA; when parsing yields null, no
        // notification is shown.
        ScheduleMsgModel msgModel = GsonUtils.fromJson(data, ScheduleMsgModel.class);
        if (msgModel == null) {
            return;
        }
        Intent detailIntent = new Intent(context, ScheduleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("INTENT_SCHEDULE_ID", msgModel.getScheduleId());
        detailIntent.putExtra("INTENT_SCHEDULE_ID", msgModel.getScheduleId());
        detailIntent.putExtras(bundle);
        PushAutoTrackHelper.hookIntentGetActivity(context, 1, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 1 with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent for
        // this activity, and each new alarm replaces its extras with the latest schedule id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 1, detailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap bitmap = BitmapFactory.decodeResource(
                context.getResources(), 2131232250);
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(msgModel.getTopic())
                .setContentText(msgModel.getDescription())
                .setContentIntent(pendingIntent)
                .setSmallIcon(2131232250)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .build();
        notification.number = BaiduPushMessageReceiver.num;
        notification.defaults = Notification.DEFAULT_SOUND;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The alarm id becomes the notification id, so a second alarm with the same id replaces
        // the shown notification instead of adding another.
        int alarmId = msgModel.getAlarmId();
        manager.notify(alarmId, notification);
        PushAutoTrackHelper.onNotify(manager, alarmId, notification);
    }
}
