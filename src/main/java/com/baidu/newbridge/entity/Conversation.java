/*
 * Holds one chat conversation together with its last message, created either empty and filled
 * through setters or from a Visitor. The Visitor constructor copies the visitor's fields, fixes
 * fromType to 1, derives isWX from the visitor's fromUrl and third-party data, keeps the visitor
 * itself and then fills senderName through parseSender. toVisitor goes the other way: it returns
 * the kept visitor when there is one, and otherwise rebuilds a Visitor from the copied fields.
 * compareTo sorts by updateTime with the newest first, and loadCount only grows through
 * addLoadCount.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.newbridge.logic.ChatFromSourceLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.google.gson.Gson;

/**
 * 带有最后一条消息内容的会话实体
 */
public class Conversation implements Comparable<Conversation> {

    /**
     * Values for lastReceiptType; each conversation starts at RECEIPT_TYPE_HUMAN until the public
     * field is assigned.
     */
    public static final int RECEIPT_TYPE_HUMAN = 0;
    public static final int RECEIPT_TYPE_ROBOT = 1;

    public int status = 7;//咨询状态
    public String region = "";
    public String lastContent = "";//相关消息
    public long siteId = 0;//websiteId
    public int unread = 0;
    public String conversationId = "";//会话id
    public String sessionId = "";//会话sessionId
    public long updateTime = 0;
    public int lastContentType = 0;//消息最后一条类型
    public int deviceType = 0;//来源设备类型
    public String authType = "";
    public String name = null;
    public int lastReceiptType = RECEIPT_TYPE_HUMAN; // 是否是机器人接待的
    public String senderName = "";//最新消息发送者的昵称
    public int fromType;//会话来源类型
    private long endtime;
    private long starttime;
    public long systime;
    /**
     * hasmore and fristLoadHistory both start true and change only through their setters.
     */
    private boolean hasmore = true;
    private boolean fristLoadHistory = true;
    private boolean historyLoading = false;
    private int loadCount;

    public boolean isWX;

    /**
     * Set by the Visitor constructor or setVisitor; while it is non-null, toVisitor returns it as
     * is, so later changes to this conversation's fields do not show up in that visitor.
     */
    private Visitor mVisitor;

    /**
     * Leaves every field at its default and mVisitor null, so toVisitor builds a fresh Visitor
     * from the fields.
     */
    public Conversation() {
    }

    /**
     * 根据访客信息创建会话
     *
     * @param data 访客
     */
    public Conversation(Visitor data) {
        status = data.getStatus();
        region = data.getRegion();
        siteId = data.getSiteId();
        conversationId = data.getFromId();
        sessionId = data.getSessionId();
        // A cTime of 0 is treated as missing and replaced by the current time, so such a
        // conversation sorts among the newest in compareTo.
        updateTime = data.getcTime() == 0 ? System.currentTimeMillis() : data.getcTime();
        deviceType = data.getDeviceType();
        authType = data.getFromAuthType();
        name = data.getName();
        // Visitor-built conversations always get fromType 1; the no-arg constructor leaves it 0.
        fromType = 1;
        isWX = ChatFromSourceLogic.isChatFromSource(data.getFromUrl(), data.getThirdParty());
        mVisitor = data;
        // Must run after mVisitor is assigned on the line above, because it reads the peers from
        // mVisitor.
        senderName = parseSender(mVisitor);
    }

    /**
     * 从访客最后一条消息信息中，提取消息发送者name
     */
    public static String parseSender(Visitor visitor) {
        // Stays empty when there are no peers, the first peer is null, or its sinfo is empty.
        String name = "";
        VisitorInfo.Peer[] peers = visitor.getPeers();
        VisitorInfo.Peer peer = null;
        if (peers != null && peers.length > 0) {
            // Only the first peer is read; any further peers are ignored.
            peer = peers[0];
        }
        if (peer != null && peer.sinfo != null && !TextUtils.isEmpty(peer.sinfo)) {
            Gson gson = new Gson();
            try {
                // sinfo is a JSON string; malformed JSON is caught and logged, and name then stays
                // empty.
                VisitorInfo.Peer.Sinfo sinfo = gson.fromJson(peer.sinfo, VisitorInfo.Peer.Sinfo.class);
                if (sinfo != null) {
                    name = sinfo.nickname;
                }
            } catch (Exception e) {
                LogUtil.e("", e.toString());
            }
            //使用备注名称
            name = TeamCommunicationLogic.getInstance().getDisplayName(name);
        }
        return name;
    }

    /**
     * 获取会话体对应的访客
     */
    public Visitor toVisitor() {
        if (mVisitor != null) {
            return mVisitor;
        }

        // The rebuilt visitor carries only these nine fields; lastContent, unread, senderName,
        // fromType and isWX are not copied.
        Visitor visitor = new Visitor();
        visitor.setStatus(status);
        visitor.setRegion(region);
        visitor.setSiteId(siteId);
        visitor.setFromId(conversationId);
        visitor.setSessionId(sessionId);
        visitor.setcTime(updateTime);
        visitor.setDeviceType(deviceType);
        visitor.setFromAuthType(authType);
        visitor.setName(name);
        return visitor;
    }

    @Override
    public int compareTo(Conversation another) {
        // The operands are swapped so that sorting is descending: with updateTimes 200 and 100,
        // the 200 conversation comes first; equal times compare as 0.
        return new Long(another.updateTime).compareTo(new Long(updateTime));
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public int getUnread() {
        return unread;
    }

    /**
     * Writes the same field as setUnread.
     */
    public void setUnreadMsgCount(int unread) {
        this.unread = unread;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * getcTime and setcTime read and write updateTime, which is the sort key.
     */
    public long getcTime() {
        return updateTime;
    }

    public void setcTime(long cTime) {
        this.updateTime = cTime;
    }

    public int getLastContentType() {
        return lastContentType;
    }

    public void setLastContentType(int lastContentType) {
        this.lastContentType = lastContentType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getAuthType() {
        // Replaces a null or empty authType with "4" and stores it in the field, so this getter
        // changes state; toVisitor reads the field directly and can still pass an empty value if
        // this getter was never called.
        if (TextUtils.isEmpty(authType)) {
            authType = "4";
        }
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public boolean isFristLoadHistory() {
        return fristLoadHistory;
    }

    public void setFristLoadHistory(boolean fristLoadHistory) {
        this.fristLoadHistory = fristLoadHistory;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getLoadCount() {
        return loadCount;
    }

    /**
     * Adds to the count instead of replacing it: starting at 0, adding 20 twice gives 40.
     */
    public void addLoadCount(int loadCount) {
        this.loadCount += loadCount;
    }

    public Visitor getVisitor() {
        return mVisitor;
    }

    public void setVisitor(Visitor mVisitor) {
        this.mVisitor = mVisitor;
    }
}
