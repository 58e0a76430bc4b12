/*
 * Request parameters for the schedule-state query; queryScheduleState fills both time strings
 * before sending.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;

/**
 * 查询日程状态相关
 */
public class ScheduleStateParam extends AppBaseRequestParam {
    public String beginTime;
    public String endTime;
}
