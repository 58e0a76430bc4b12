/*
 * Task that submitUpdate fills with an application context, one message and the manager, then runs
 * on the manager's single thread to apply updateAlarm.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.content.Context;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;

class ScheduleAlarmSingleRunnable implements Runnable{
    Context context;

    ScheduleMsgModel model;

    ScheduleAlarmManager alarmManager;

    @Override
    public void run() {
        alarmManager.updateAlarm(context,model);
    }
}
