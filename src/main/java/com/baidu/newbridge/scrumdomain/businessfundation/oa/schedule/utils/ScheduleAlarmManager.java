/*
 * Keeps system alarms in step with schedule messages. Callers use the singleton's submitUpdate,
 * which queues a task on one background thread so updates run one at a time in submission order.
 * The task calls updateAlarm, which cancels the alarm and may set it again, depending on the
 * message's change type. Each alarm is a broadcast PendingIntent whose request code comes from the
 * schedule id, so cancel and set for one schedule address the same alarm.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.utils.DateUtil;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleAlarmManager {

    private static ScheduleAlarmManager instance;

    /**
     * One thread keeps cancel-and-set pairs for the same schedule from interleaving.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    private ScheduleAlarmManager(){

    }

    public static synchronized ScheduleAlarmManager getInstance() {
        if (instance == null) {
            instance = new ScheduleAlarmManager();
        }
        return instance;
    }

    /**
     * Sets, moves or cancels the alarm of one schedule message on the manager's own thread.
     */
    public void submitUpdate(Context context, ScheduleMsgModel msgModel) {
        ScheduleAlarmSingleRunnable runnable = new ScheduleAlarmSingleRunnable();
        // The application context is used so a queued task does not keep the caller's activity
        // alive.
        runnable.context = context.getApplicationContext();
        runnable.model = msgModel;
        runnable.alarmManager = this;
        executorService.execute(runnable);
    }

    final void updateAlarm(Context context, ScheduleMsgModel msgModel){
        if (msgModel==null){
            return;
        }

        int changType = msgModel.getChangeType();
        // Types 1 and 2 cancel before setting, so the old alarm is removed even when the new
        // reminder time has passed; type 3 only cancels, and any other value does nothing.
        switch (changType){
            case 1:
                cancelAlarm(context,msgModel);
                setAlarm(context,msgModel);
                break;
            case 2:
                cancelAlarm(context,msgModel);
                setAlarm(context,msgModel);
                break;
            case 3:
                cancelAlarm(context,msgModel);
                break;
        }
    }

    /**
     * 在提醒时间未过时设置闹钟
     */
    private void setAlarm(Context context,ScheduleMsgModel msgModel){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createAlarmIntent(context,msgModel);
        Date ringtDate = DateUtil.stringtoDate(msgModel.getReminderTime(),"yyyy-MM-dd HH:mm:ss");
        if (ringtDate==null){
            return;
        }
        long ringtime = ringtDate.getTime();

        // A reminder time in the past is skipped; RTC_WAKEUP fires at wall-clock time and wakes
        // the device.
        if (ringtime<System.currentTimeMillis()){
            return;
        }

        alarmManager.set(AlarmManager.RTC_WAKEUP,ringtime,alarmIntent);

    }

    private void cancelAlarm(Context context,ScheduleMsgModel msgModel){
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = createAlarmIntent(context,msgModel);
        alarmManager.cancel(alarmIntent);
    }

    private PendingIntent createAlarmIntent(Context context,ScheduleMsgModel msgModel){
        Intent intent = new Intent();
        intent.setAction("com.baidu.newbridge2019.AIFANFAN_TIMER_ACTION");
        int alarmId = toAlarmId(msgModel.getScheduleId());
        // The alarm id is written into the model before serialization so the broadcast payload
        // carries it.
        msgModel.setAlarmId(alarmId);
        intent.putExtra("INTENT_DATA", GsonUtils.toJson(msgModel));
        // PendingIntent matching ignores extras, so the same action and alarm id find the existing
        // alarm to cancel; FLAG_UPDATE_CURRENT replaces its extras with the latest JSON.
        return PendingIntent.getBroadcast(context,alarmId,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    // 超出 int 范围时取后 9 位作为闹钟 id
    private int toAlarmId(long scheduleId){
        // Example: 12345678901 is not below Integer.MAX_VALUE, so its last nine digits give
        // 345678901.
        if (scheduleId<Integer.MAX_VALUE){
            return (int)scheduleId;
        }
        String scheduleIdStr = String.valueOf(scheduleId);
        return Integer.parseInt(scheduleIdStr.substring(scheduleIdStr.length()-9));
    }
}
