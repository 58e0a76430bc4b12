/*
 * Models a notification pushed by the server for one session: session id, content type, reason,
 * sinfo and adata strings, a system time, a flag asking to clear all read state, and the
 * BlkMessage items it carries. The four-argument constructor sets only the session, type, reason
 * and list. Every other field stays at its default until its setter runs or isOther is assigned
 * directly.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器push消息
 */
public class BlkNtfMessage implements Serializable {
    private String sessionId;
	//是否第三方渠道
	public int isOther = 0; 
    //消息内容类型
    private int ntfMessageType;
    private String reason;

    private String sinfo;
    private String adata;
    private long systime;//系统时间
    private boolean clearAllRead;//是否清空所有消息已读

    /**
     * Not initialised, so it is null unless a constructor or setMessageList supplies a list. A
     * supplied list is stored as given.
     */
    private List<BlkMessage> messageList;

    /**
     * Leaves every field at its default, including a null messageList and isOther 0.
     */
    public BlkNtfMessage() {
    }

    public BlkNtfMessage(String sessionId, int ntfMessageType, String reason, List<BlkMessage> messageList) {
        this.sessionId = sessionId;
        this.ntfMessageType = ntfMessageType;
        this.reason = reason;
        this.messageList = messageList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getNtfMessageType() {
        return ntfMessageType;
    }

    public void setNtfMessageType(int ntfMessageType) {
        this.ntfMessageType = ntfMessageType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<BlkMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<BlkMessage> messageList) {
        this.messageList = messageList;
    }

    public String getSinfo() {
        return sinfo;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public String getAdata() {
        return adata;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public boolean isClearAllRead() {
        return clearAllRead;
    }

    public void setClearAllRead(boolean clearAllRead) {
        this.clearAllRead = clearAllRead;
    }

    /**
     * The output omits systime and isOther, and it wraps the boolean clearAllRead in quotes like
     * the string fields.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkNtfMessage{");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", ntfMessageType=").append(ntfMessageType);
        sb.append(", reason='").append(reason).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", clearAllRead='").append(clearAllRead).append('\'');
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }
}
