/*
 * Models one visitor's link to a receiving account as shown in a conversation list: ids with and
 * without service type on both sides, site and region, latest message, unread count, and two
 * status forms. Those two forms are the integer STATUS_* code and the protobuf CgTypes enum, kept
 * side by side. time2String buckets a timestamp into the TYPE_* display groups stored in
 * displayTimeType, and getStatusName turns a status code into its constant's name. readFrom merges
 * a newer copy of the same visitor into an existing object, keeping entry-source fields that were
 * already known.
 */
package com.baidu.blink.model;

import android.text.TextUtils;

import com.baidu.protol.cg.nano.CgTypes;

public class Visitor {
    private String id;                     // 访客id(带服务类型)

    /**
     * This field, fromType, toId, toType and region start as empty strings, while id, name,
     * sessionId and the other text fields start as null.
     */
    private String fromId = "";               // 访客id(不带服务类型)

    /**
     * Defaults to 4, the same value User starts with for its authType; toAuthType below uses the
     * same default.
     */
    private int fromAuthType = 4;               // 终端类型
    
    private String fromType = "";             //服务类型(网页，搜索)

    private String toId = "";                 // 账号id(带服务类型)

    private int toAuthType = 4;                 // 账号终端类型

    /**
     * Not copied by readFrom, so a merged visitor keeps its own value.
     */
    private String toType = "";               // 账户和访客之间关联关系的服务类型(这里是网页)
    
    private long siteId;

    private String region = "";               // 区域编码

    private int eid;                        // 企业id
    
    /**
     * Left unchanged by readFrom.
     */
    private int device;
    
    private String inviterefer;     //处理click 的时候邀请接入的情况
    
    private long cTime;                   // 关联关系建立时间

    private long lastVisitorTime;
    
    private String lastContent;             //最后一条消息内容
    
    private int lastContentType;           //最后一条消息类型
    
    private int unreadMsgCount;             //未读消息数量
    
    private String sessionId;
    
    /**
     * Left unchanged by readFrom, like device and toType.
     */
    private String info;
    
    private int displayTimeType;            //时间类型(今天，昨天。。。)
    
    private boolean isFirstVisit;//是否是新访客 true:新访客 false: 老访客
    
    private String name;//用户名  客户端使用
    
    /**
     * Holds a STATUS_* code; pbStatus keeps the protobuf form separately, nothing in this class
     * converts between them, and readFrom copies both.
     */
    private int status;
    
    private CgTypes.Visitor.Status pbStatus;
    
    private String keyWords; //搜索来源时的关键词
    
    private String fromUrl;
    
    /**
     * Read and written only through isSubAccountBlocked and setSubAccountBlocked.
     */
    private boolean isSubAccountVisitor;

    /**
     * TYPE_* values are what time2String returns and what displayTimeType is meant to hold.
     */
    public static final int TYPE_TODAY = 0;

    public static final int TYPE_YESTODAY = 1;

    public static final int TYPE_DAY_BEFORE_YESTODAY = 2;

    public static final int TYPE_DAY_BEFORE_ONE_WEEK = 3;

    public static final int TYPE_DAY_BEFORE_ONE_MONTH = 4;

    public static final int TYPE_DAY_BEFORE_ONE_YEAR = 5;
    
    //PB:定义访客状态: 接入//分配中//等待中//响铃中//通话中//离开//无
    public static final int STATUS_ENTER = 0;//接入

    /**
     * Value 7 has no constant; getStatusName labels it, like 6 and any other unlisted code,
     * STATUS_UNKOWN.
     */
    public static final int STATUS_ROUTING = 1;//分配中

    public static final int STATUS_QUEUEING = 2;//等待中

    public static final int STATUS_ALERTING = 3;//响铃中

    public static final int STATUS_TALKING = 4;//通话中

    public static final int STATUS_LEAVE = 5;//离开

    public static final int STATUS_UNKOWN = 6;//无
    
    public static final int STATUS_DELETE = 8;//删除
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getFromAuthType() {
        return fromAuthType;
    }

    public void setFromAuthType(int fromAuthType) {
        this.fromAuthType = fromAuthType;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getToAuthType() {
        return toAuthType;
    }

    public void setToAuthType(int toAuthType) {
        this.toAuthType = toAuthType;
    }

    public String getToType() {
        return toType;
    }

    public void setToType(String toType) {
        this.toType = toType;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public String getInviterefer() {
        return inviterefer;
    }

    public void setInviterefer(String inviterefer) {
        this.inviterefer = inviterefer;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public long getLastVisitorTime() {
        return lastVisitorTime;
    }

    public void setLastVisitorTime(long lastVisitorTime) {
        this.lastVisitorTime = lastVisitorTime;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public int getLastContentType() {
        return lastContentType;
    }

    public void setLastContentType(int lastContentType) {
        this.lastContentType = lastContentType;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getDisplayTimeType() {
        return displayTimeType;
    }

    public void setDisplayTimeType(int displayTimeType) {
        this.displayTimeType = displayTimeType;
    }

    /**
     * 
     * @param inputDate 时间戳(毫秒)
     * @return 显示时间类型(TYPE_*)
     */
    public static int time2String(long inputDate) {
        // Compares elapsed milliseconds, not calendar days: each bucket is a multiple of 86400000
        // (24 hours). 36 hours ago is 129600000, at least one day and under two, giving
        // TYPE_YESTODAY; 10 days ago is under 30 days and gives TYPE_DAY_BEFORE_ONE_MONTH. The
        // factors multiply long literals, so 365 days does not overflow.
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - inputDate;
        if (interval < 86400000L) {
            return TYPE_TODAY;
        } else if (interval < 2 * 86400000L) {
            return TYPE_YESTODAY;
        } else if (interval < 3 * 86400000L) {
            return TYPE_DAY_BEFORE_YESTODAY;
        } else if (interval < 7 * 86400000L) {
            return TYPE_DAY_BEFORE_ONE_WEEK;
        } else if (interval < 30 * 86400000L) {
            return TYPE_DAY_BEFORE_ONE_MONTH;
        } else if (interval < 365 * 86400000L) {
            return TYPE_DAY_BEFORE_ONE_YEAR;
        }
        // Intervals of 365 days or more land here and reuse TYPE_TODAY; future timestamps give a
        // negative interval and already returned TYPE_TODAY in the first branch.
        return TYPE_TODAY;
    }

    
    public boolean isFirstVisit() {
        return isFirstVisit;
    }

    
    public void setFirstVisit(boolean isFirstVisit) {
        this.isFirstVisit = isFirstVisit;
    }
    
    public String getName() {
        return name;
    }

    
    public void setName(String name) {
        this.name = name;
    }

    
    public int getStatus() {
        return status;
    }

    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getKeyWords() {
        return keyWords;
    }

    
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }
    
    public CgTypes.Visitor.Status getPbStatus() {
        return pbStatus;
    }

    
    public void setPbStatus(CgTypes.Visitor.Status pbStatus) {
        this.pbStatus = pbStatus;
    }

    
    public String getFromUrl() {
        return fromUrl;
    }

    
    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }
    
    public boolean isSubAccountBlocked(){
        return isSubAccountVisitor;
    }
    
    public void setSubAccountBlocked(boolean isSubAccountVisitor){
        this.isSubAccountVisitor = isSubAccountVisitor;
    }
    
    /**
     * Copies every field of fromVisitor onto this object except toType, device and info, which
     * keep their current values. A null argument throws NullPointerException at the first getter
     * call. String and enum references are shared rather than duplicated.
     */
    public void readFrom(Visitor fromVisitor){
        setcTime(fromVisitor.getcTime());
        setDisplayTimeType(fromVisitor.getDisplayTimeType());
        setEid(fromVisitor.getEid());
        setFirstVisit(fromVisitor.isFirstVisit());
        setFromAuthType(fromVisitor.getFromAuthType());
        setFromId(fromVisitor.getFromId());
        setFromType(fromVisitor.getFromType());
        setId(fromVisitor.getId());
        setInviterefer(fromVisitor.getInviterefer());
        setLastContent(fromVisitor.getLastContent());
        setLastContentType(fromVisitor.getLastContentType());
        setLastVisitorTime(fromVisitor.getLastVisitorTime());
        setName(fromVisitor.getName());
        setPbStatus(fromVisitor.getPbStatus());
        setRegion(fromVisitor.getRegion());
        setSessionId(fromVisitor.getSessionId());
        setSiteId(fromVisitor.getSiteId());
        setStatus(fromVisitor.getStatus());
        setToAuthType(fromVisitor.getToAuthType());
        setToId(fromVisitor.getToId());
        setUnreadMsgCount(fromVisitor.getUnreadMsgCount());
        // fromUrl and keyWords are overwritten only while this object's own value is null or
        // empty, so the first known entry source survives later merges even when the incoming copy
        // differs.
        if(TextUtils.isEmpty(getFromUrl())){
            setFromUrl(fromVisitor.getFromUrl());
        }
        if(TextUtils.isEmpty(getKeyWords())){
            setKeyWords(fromVisitor.getKeyWords());
        }
        setSubAccountBlocked(fromVisitor.isSubAccountBlocked());        
        
    }


    /**
     * Returns the matching constant's name as text; codes 6, 7 and anything outside 0 to 5 and 8
     * fall to the default label.
     */
    public static String getStatusName(int statusCode) {
        switch (statusCode) {
        case STATUS_ENTER:
            return "STATUS_ENTER";
        case STATUS_ROUTING:
            return "STATUS_ROUTING";
        case STATUS_QUEUEING:
            return "STATUS_QUEUEING";
        case STATUS_ALERTING:
            return "STATUS_ALERTING";
        case STATUS_TALKING:
            return "STATUS_TALKING";
        case STATUS_LEAVE:
            return "STATUS_LEAVE";
        case STATUS_DELETE:
            return "STATUS_DELETE";
        default:
            return "STATUS_UNKOWN";
        }
    }
}
