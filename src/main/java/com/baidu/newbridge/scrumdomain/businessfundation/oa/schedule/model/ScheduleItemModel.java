/*
 * Holds one row of the schedule list and derives the values a list row needs: short begin and end
 * times, a comparable end timestamp and a joined customer-name string. Each derived getter
 * computes its value from the raw fields on first use, stores it in its own field and returns that
 * stored value afterward. The setters for beginDate, endDate and endTimeSecond replace those
 * stored values directly, bypassing the derivation.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import android.text.TextUtils;

import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.KeepAttr;

import java.util.Date;
import java.util.List;

/**
 * 日程列表bean
 */
public class ScheduleItemModel implements KeepAttr {

    /**
     * Named codes 0 to 4; nothing in this class compares the type field against them.
     */
    public static final int TYPE_METTING = 0;
    public static final int TYPE_VISIT = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_OTHER = 4;
    private long scheduleId;
    private int type;
    private String typeContent;
    private String topic;
    private String address;
    private String beginTime;
    private String endTime;
    private String beginDate; //制表使用
    private String endDate; //制表使用
    private long endTimeSecond; //制表使用，方便进行时间比较
    /**
     * Kept as a String here, whereas the detail model holds participantId as a long.
     */
    private String participantId; //参与人id
    private List<ScheduleCustomer> associatedCustomers;
    private List<ScheduleSubCustomer> associatedSubCustomers;
    private int deleteOrNot; //是否被删除
    private String people; //客户名称拼接字段
    private int isCreateUser;

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public int getIsCreateUser() {
        return isCreateUser;
    }

    public void setIsCreateUser(int isCreateUser) {
        this.isCreateUser = isCreateUser;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(String typeContent) {
        this.typeContent = typeContent;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long id) {
        scheduleId = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<ScheduleSubCustomer> getAssociatedSubCustomers() {
        return associatedSubCustomers;
    }

    public void setAssociatedSubCustomers(List<ScheduleSubCustomer> associatedSubCustomers) {
        this.associatedSubCustomers = associatedSubCustomers;
    }

    public List<ScheduleCustomer> getAssociatedCustomers() {
        return associatedCustomers;
    }

    public void setAssociatedCustomers(List<ScheduleCustomer> associatedCustomers) {
        this.associatedCustomers = associatedCustomers;
    }

    public int getDeleteOrNot() {
        return deleteOrNot;
    }

    public void setDeleteOrNot(int deleteOrNot) {
        this.deleteOrNot = deleteOrNot;
    }

    /**
     * While beginDate is null or empty, it is derived from beginTime through
     * DateUtil.getHourMinute and then cached; a non-empty value passed to setBeginDate is returned
     * as is.
     */
    public String getBeginDate() {
        if (TextUtils.isEmpty(beginDate)) {
            beginDate = DateUtil.getHourMinute(beginTime);
        }
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * Follows the same lazy rule as getBeginDate, applied to endTime.
     */
    public String getEndDate() {
        if (TextUtils.isEmpty(endDate)) {
            endDate = DateUtil.getHourMinute(endTime);
        }
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Parses endTime (yyyy-MM-dd HH:mm:ss) into Date.getTime() milliseconds while the field is
     * zero; an unparseable value stores 1, so the parse is not repeated.
     */
    public long getEndTimeSecond() {
        if (this.endTimeSecond == 0) {
            Date d = DateUtil.stringtoDate(endTime, "yyyy-MM-dd HH:mm:ss");
            if (d != null) {
                this.endTimeSecond = d.getTime();
            } else {
                this.endTimeSecond = 1;
            }
        }
        return endTimeSecond;
    }

    /**
     * Passing 0 clears the cached value, so the next getEndTimeSecond call parses endTime again.
     */
    public void setEndTimeSecond(long endTimeSecond) {
        this.endTimeSecond = endTimeSecond;
    }

    /**
     * Joins customer names and then sub-customer names with 、 and cuts the last separator, so
     * customer A and sub-customer B give "A、B". The result is cached and recomputed only while it
     * is empty.
     */
    public String getPeople() {
        if (TextUtils.isEmpty(people)) {
            StringBuilder b = new StringBuilder();
            if (associatedCustomers != null) {
                for (ScheduleCustomer customer : associatedCustomers) {
                    b.append(customer.getCustName());
                    b.append("、");
                }
            }
            if (associatedSubCustomers != null) {
                for (ScheduleSubCustomer customer : associatedSubCustomers) {
                    b.append(customer.getName());
                    b.append("、");
                }
            }
            people = b.toString();
            if (!TextUtils.isEmpty(people)) {
                people = people.substring(0, people.length() - 1);
            }
        }
        return people;
    }
}
