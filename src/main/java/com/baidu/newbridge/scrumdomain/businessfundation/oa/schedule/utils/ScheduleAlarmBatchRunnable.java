/*
 * Task that applies ScheduleAlarmManager.updateAlarm to each message in a list and returns at once
 * for a null or empty list.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.content.Context;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;

import java.util.List;

class ScheduleAlarmBatchRunnable implements Runnable{
    Context context;

    List scheduleMsgs;

    ScheduleAlarmManager alarmManager;


    @Override
    public void run() {
        if (scheduleMsgs==null||scheduleMsgs.size()==0){
            return;
        }
        // All three fields must be set before run; the raw list is cast to ScheduleMsgModel
        // elements, so any other element type fails here.
        for (ScheduleMsgModel model:(List<ScheduleMsgModel>)scheduleMsgs){
            alarmManager.updateAlarm(context,model);
        }
    }
}
