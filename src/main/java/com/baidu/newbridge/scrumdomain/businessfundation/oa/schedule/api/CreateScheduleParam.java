/*
 * Request body for saving a schedule. The outer request holds one nested ScheduleParam, created
 * with it, so callers can fill its fields without a null check. ScheduleParam carries the time
 * range, privacy, reminder, topic, address, description and type, plus the lists of linked
 * customers, sub-customers and participants.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.api;

import com.baidu.newbridge.net.request.AppBaseRequestParam;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCustomer;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleParticipant;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleSubCustomer;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class CreateScheduleParam extends AppBaseRequestParam {
    public ScheduleParam scheduleParam = new ScheduleParam();

    public static class ScheduleParam implements KeepAttr {
        public long id;
        public String beginTime;
        public String endTime;
        public int privateType;
        public boolean isRemind;
        public int timeReminderType;
        public String topic;
        public String address;
        public String description;
        public int type;
        public List<ScheduleCustomer> associatedCustomers;
        public List<ScheduleSubCustomer> associatedSubCustomers;
        public List<ScheduleParticipant> scheduleParticipants;

    }
}
