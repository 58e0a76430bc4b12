/*
 * Models one browsing visitor built from a Visitor record, mapping its raw status code into the
 * local STATUS_ constants through getStatus. getOnLineVisitorEnty turns the stored fields into a
 * display entry, and toVisitor builds a fresh Visitor back from them. Equality rests only on bid,
 * while the natural ordering puts later enter times first, so a sorted list shows the newest
 * visitor at the top.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.TimeUtils;

/**
 * <pre>
 * 浏览访客
 * </pre>
 */
public class BrowseVisitor implements Comparable<BrowseVisitor>{

    public static final int STATUS_BROWSE = 0; // 浏览
    public static final int STATUS_CHAT_WITH_OTHER = 1; // 与其他
    public static final int  STATUS_CHAT_WITH_ME= 2; // 与我
    public static final int  STATUS_INVITED= 3; // 被邀请
    public static final int  STATUS_REJECT= 4; // 未通过（拒绝）
    public static final int  STATUS_QUEUE= 5; // 排队
    public static final int  STATUS_TRANSFER= 6; // 转接或转出的
    public static final int  STATUS_LEAVE= 7; // 离开或转出的


    public String ip = ""; // 访客ip
    public String bid; // 访客bid
    public String siteId; // 站点id
    public String address; // 访客所在地区
    public String inSiteUrl; // 站内访问的当前页面
    public String fromWord; // 入店搜索词
    public long enterTime; // 进入时间
    public int status; // 当前状态
    public boolean isMobile; // 是否是手机用户
    public int viewPages; // 访问网页数
    public int timeBeforeInviteAgain; // 距离有效邀请间隔（再次邀请时间限制分钟）
    public int eId;
    public long statusUpdateTime; // 状态更新时间
    public String authtype; // 访客所属系统
    public String sessionId; // 访客seesionId

    public BrowseVisitor(Visitor visitor) {
        this.bid = visitor.getFromId();
        this.siteId = visitor.getSiteId() + "";
        this.address = visitor.getRegion();
        this.inSiteUrl = visitor.getFromUrl();
        this.fromWord = visitor.getKeyWords();
        // A cTime of 0 is treated as unset, so the entry time falls back to the current clock.
        this.enterTime = visitor.getcTime() == 0 ? System.currentTimeMillis() : visitor.getcTime();
        this.status = getStatus(visitor);
        // Device type 1 marks a mobile visitor; any other value counts as non-mobile.
        this.isMobile = visitor.getDeviceType() == 1;
        this.viewPages = visitor.getPages();
        // Every visitor starts with a fixed 10-minute wait before a new invitation, whatever the
        // source record holds.
        this.timeBeforeInviteAgain = 10;
        this.eId = visitor.getEid();
        this.authtype = visitor.getFromAuthType();
        this.sessionId = visitor.getSessionId();
        this.ip = visitor.getIp();
    }

    /**
     * The first text joins region and search word with a space, the second is the formatted enter
     * time, and the third reads like "访问3页" for three pages.
     */
    public OnLineVisitorEnty getOnLineVisitorEnty() {
        OnLineVisitorEnty enty = new OnLineVisitorEnty(address + " " + fromWord,
                 TimeUtils.getVisitorTime(enterTime), "访问" + viewPages + "页");
        enty.setIsStatus(status);
        enty.setMobile(isMobile);
        return enty;
    }

    public Visitor toVisitor(){
        Visitor visitor = new Visitor();
        visitor.setFromId(bid);
        // siteId was stored as text by appending "" to the source id, so it parses back to a long;
        // non-numeric text would throw NumberFormatException.
        visitor.setSiteId(Long.parseLong(siteId));
        // The raw status is set to 4 whatever the stored status is, and getStatus maps 4 to
        // STATUS_CHAT_WITH_ME.
        visitor.setStatus(4);
        visitor.setRegion(address);
        visitor.setFromUrl(inSiteUrl);
        visitor.setKeyWords(fromWord);
        visitor.setDeviceType(isMobile ? 1 : 0);
        // Creation time is the current clock, not the stored enterTime.
        visitor.setcTime(System.currentTimeMillis());
        visitor.setFromAuthType(authtype);
        visitor.setEid(eId);
        visitor.setSessionId(sessionId);
        visitor.setIp(ip);
        return visitor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowseVisitor)) {
            return false;
        }
        BrowseVisitor visitor = (BrowseVisitor) obj;
        // Two visitors are equal when their bid strings match; every other field is ignored.
        if(bid.equals(visitor.bid)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public int compareTo(BrowseVisitor visitor) {
        // Comparing the other visitor's time against this one reverses the usual order: with enter
        // times 100 and 200, the visitor at 200 sorts first.
        return new Long(visitor.enterTime).compareTo(new Long(enterTime));
    }

    /**
     * 根据访客当前的状态获取存储的状态
     * @param visitor 访客
     * @return 返回当前的状态
     */
    public static int getStatus(Visitor visitor) {
        // Raw codes 5 and 7, and any code not listed, fall back to STATUS_BROWSE; for example raw
        // 9 becomes STATUS_TRANSFER (6) and raw 2 becomes STATUS_QUEUE (5).
        int viewStatus = STATUS_BROWSE;
        if (visitor.getStatus() == 5) {
            viewStatus = STATUS_BROWSE; // 等待相当于浏览
        } else if (visitor.getStatus() == 4) {
            viewStatus = STATUS_CHAT_WITH_ME;
        } else if (visitor.getStatus() == 10) {
            viewStatus = STATUS_CHAT_WITH_OTHER;
        } else if (visitor.getStatus() == 2) {
            viewStatus = STATUS_QUEUE;
        }  else if (visitor.getStatus() == 9) {
            viewStatus = STATUS_TRANSFER; // 将转接或转出分出来
        }  else if (visitor.getStatus() == 3) {
            viewStatus = STATUS_INVITED;
        }  else if (visitor.getStatus() == 7) {
            viewStatus = STATUS_BROWSE;
        }
        return viewStatus;
    }

}
