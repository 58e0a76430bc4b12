/*
 * Same target user and time range as the list request, but it implements KeepAttr instead of
 * extending AppBaseRequestParam.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.utils.KeepAttr;

public class OtherScheduleStateParam implements KeepAttr {
    public String targetUserId;
    public String beginTime;
    public String endTime;
}
