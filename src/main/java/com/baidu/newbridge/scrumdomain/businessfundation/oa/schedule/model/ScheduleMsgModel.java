/*
 * Serializable message about a change to a schedule; it identifies the schedule by scheduleId and
 * gives the kind of change in changeType. The fields are public and are read through getters, and
 * alarmId alone has a setter.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;

public class ScheduleMsgModel implements KeepAttr, Serializable {

    /**
     * Change-type codes; the values are not contiguous, since 7 follows 3.
     */
    public static final int TYPE_NEW = 1; //新增
    public static final int TYPE_UPDATE = 2; //更新
    public static final int TYPE_DELETE = 3; //删除
    public static final int TYPE_NOTIFY = 7; //提醒
    public long scheduleId; //日程id
    public int changeType; //更新类型
    public String topic; //主题
    public String description; //内容
    public String reminderTime; //提醒时间
    public int alarmId;
    public String userId; //用户id


    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescription() {
        return description;
    }

    public String getReminderTime() {
        return reminderTime;
    }
}
