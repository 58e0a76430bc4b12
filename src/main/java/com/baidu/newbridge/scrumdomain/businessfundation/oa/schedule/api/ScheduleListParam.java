/*
 * Request for schedules between the given begin and end time strings.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;

public class ScheduleListParam extends AppBaseRequestParam {
    public String beginTime;
    public String endTime;
}
