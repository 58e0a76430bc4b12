/*
 * Delete request naming a schedule id, a participant id and an isCreateUser int flag.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;

public class ScheduleDeleteParam extends AppBaseRequestParam {

    public long scheduleId;
    public long participantId;
    public int isCreateUser;
}
