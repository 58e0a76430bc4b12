/*
 * Request for another user's schedules, naming the target user id and the begin and end time
 * bounds.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;

public class OtherScheduleListParam extends AppBaseRequestParam {
    public String targetUserId;
    public String beginTime;
    public String endTime;
}
