/*
 * Request for one schedule's detail, identified by its scheduleId.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;

public class ScheduleDetailParam extends AppBaseRequestParam {

    public long scheduleId;
}
