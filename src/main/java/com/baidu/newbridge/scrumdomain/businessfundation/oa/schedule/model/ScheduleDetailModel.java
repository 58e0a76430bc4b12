/*
 * Holds one schedule's full detail as a serializable bean and derives display values from it on
 * demand. Raw fields are filled through setters. The derived getters read the participant,
 * customer and sub-customer lists, and either build and cache joined name strings or return a
 * merged customer list. The end time is stored as a formatted string and converted to milliseconds
 * lazily; the result is stored back so later calls skip the parse. The cached strings are rebuilt
 * only while they are empty, so the lists should be set before those getters are first called.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import android.text.TextUtils;

import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.KeepAttr;
import com.baidu.newbridge.utils.ListUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日程详情
 */
public class ScheduleDetailModel implements KeepAttr, Serializable {
    private String createUser;
    private String createTime;
    private int isCreateUser;
    private int type;
    private String typeContent;
    private String topic; //主题
    private String description; //内容
    private String address; //地点
    private String beginTime; //开始时间
    private String endTime; //结束时间 yyyy-MM-dd HH:mm:ss
    private int timeReminderType; //提醒类型
    private String timeReminderContent; //具体日期提醒的时间
    private int deleteOrNot; //是否删除
    private long scheduleId;
    private long participantId; //参与人的id
    private ArrayList<ScheduleParticipant> scheduleParticipants; //参与人
    private ArrayList<ScheduleCustomer> associatedCustomers; //客户
    private ArrayList<ScheduleSubCustomer> associatedSubCustomers; //潜在客户
    /**
     * Cache filled by getCustomers; null or empty means it will be rebuilt from the two customer
     * lists on the next call.
     */
    private String customers; //所有客户格式化字段
    private String participants; //所有参与人格式化字段
    private int privateType; //日程类型
    private boolean isRemind; //是否提醒
    /**
     * Zero means not yet derived; getEndTimeSecond fills it with endTime in milliseconds, or with
     * 1 when parsing fails.
     */
    private long endTimeSecond; //结束时间

    public String getCreateUser() {
        return createUser;
    }

    /**
     * Parses endTime once with the yyyy-MM-dd HH:mm:ss pattern and stores the Date.getTime()
     * milliseconds. When DateUtil returns null, the value 1 is stored instead; it is nonzero, so
     * the parse is not retried. This class has no setter for the field, so the first computed
     * value stays for the life of the object.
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

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getParticipantId() {
        return participantId;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getTimeReminderType() {
        return timeReminderType;
    }

    public void setTimeReminderType(int timeReminderType) {
        this.timeReminderType = timeReminderType;
    }

    public String getTimeReminderContent() {
        return timeReminderContent;
    }

    public void setTimeReminderContent(String timeReminderContent) {
        this.timeReminderContent = timeReminderContent;
    }

    public int getDeleteOrNot() {
        return deleteOrNot;
    }

    public void setDeleteOrNot(int deleteOrNot) {
        this.deleteOrNot = deleteOrNot;
    }

    public ArrayList<ScheduleParticipant> getScheduleParticipants() {
        return scheduleParticipants;
    }

    public void setScheduleParticipants(ArrayList<ScheduleParticipant> scheduleParticipants) {
        this.scheduleParticipants = scheduleParticipants;
    }

    public ArrayList<ScheduleCustomer> getAssociatedCustomers() {
        return associatedCustomers;
    }

    public void setAssociatedCustomers(ArrayList<ScheduleCustomer> associatedCustomers) {
        this.associatedCustomers = associatedCustomers;
    }

    public ArrayList<ScheduleSubCustomer> getAssociatedSubCustomers() {
        return associatedSubCustomers;
    }

    public void setAssociatedSubCustomers(ArrayList<ScheduleSubCustomer> associatedSubCustomers) {
        this.associatedSubCustomers = associatedSubCustomers;
    }

    public int getPrivateType() {
        return privateType;
    }

    public void setPrivateType(int privateType) {
        this.privateType = privateType;
    }

    /**
     * True when either customer list holds at least one entry; a null list counts as empty through
     * the private isEmpty below.
     */
    public boolean hasCustomers() {
        return !isEmpty(associatedCustomers) || !isEmpty(associatedSubCustomers);
    }

    /**
     * Builds a fresh list on each call, sub-customers first and then customers, so a schedule with
     * sub-customer S and customer C yields [S, C]. Only entries taken from associatedCustomers get
     * setCustomer(true), which marks which merged entries came from that list. Sub-customer names
     * come from getName, so they follow that class's login-dependent choice.
     */
    public List<ScheduleDetailCustomerModel> getCustomerList() {
        List<ScheduleDetailCustomerModel> customerList = new ArrayList<>();
        if (!ListUtil.isEmpty(associatedSubCustomers)) {
            for (ScheduleSubCustomer scheduleSubCustomer : associatedSubCustomers) {
                ScheduleDetailCustomerModel detailCustomerModel = new ScheduleDetailCustomerModel();
                detailCustomerModel.setId(scheduleSubCustomer.getSubCustId());
                detailCustomerModel.setName(scheduleSubCustomer.getName());
                customerList.add(detailCustomerModel);
            }
        }
        if (!ListUtil.isEmpty(associatedCustomers)) {
            for (ScheduleCustomer scheduleCustomer : associatedCustomers) {
                ScheduleDetailCustomerModel detailCustomerModel = new ScheduleDetailCustomerModel();
                detailCustomerModel.setId(scheduleCustomer.getCustId());
                detailCustomerModel.setName(scheduleCustomer.getCustName());
                detailCustomerModel.setCustomer(true);
                customerList.add(detailCustomerModel);
            }
        }
        return customerList;
    }

    /**
     * Adds the sizes of both lists, skipping any that ListUtil reports as empty; for example, 2
     * customers and 3 sub-customers give 5, the same number of entries getCustomerList produces.
     */
    public int getCustomerCount() {
        int count = 0;
        if (!ListUtil.isEmpty(associatedCustomers)) {
            count += associatedCustomers.size();
        }
        if (!ListUtil.isEmpty(associatedSubCustomers)) {
            count += associatedSubCustomers.size();
        }
        return count;
    }

    /**
     * Null-safe emptiness test used by hasCustomers.
     */
    private boolean isEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Appends each customer name and then each sub-customer name, each followed by 、, and then
     * drops the final character to remove the trailing separator: customers A and B with
     * sub-customer C give "A、B、C". Note that this order is the reverse of getCustomerList. The
     * result is cached in customers; if both lists are null or empty, it stays empty and is
     * rebuilt on the next call.
     */
    public String getCustomers() {
        if (TextUtils.isEmpty(customers)) {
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
            customers = b.toString();
            if (!TextUtils.isEmpty(customers)) {
                customers = customers.substring(0, customers.length() - 1);
            }
        }

        return customers;
    }

    /**
     * Uses the same join-and-trim scheme over participant user names and caches the result in
     * participants, so participants X and Y give "X、Y". Once the string is non-empty, it is
     * returned unchanged even if scheduleParticipants changes afterward.
     */
    public String getParticipants() {
        if (TextUtils.isEmpty(participants)) {
            StringBuilder b = new StringBuilder();
            if (scheduleParticipants != null) {
                for (ScheduleParticipant participant : scheduleParticipants) {
                    b.append(participant.getUserName());
                    b.append("、");
                }
            }
            participants = b.toString();
            if (!TextUtils.isEmpty(participants)) {
                participants = participants.substring(0, participants.length() - 1);
            }
        }
        return participants;
    }

    public boolean isRemind() {
        return isRemind;
    }

    public void setRemind(boolean remind) {
        isRemind = remind;
    }
}
