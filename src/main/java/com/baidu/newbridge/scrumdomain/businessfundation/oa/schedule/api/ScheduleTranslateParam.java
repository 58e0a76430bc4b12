package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * 转发日程
 */
public class ScheduleTranslateParam implements KeepAttr {
    /***
     * 日程id
     */
    public long scheduleId;
    /**
     * 转发的执行人
     */
    public List<ScheduleParticipant> forwardParticipants;
}
