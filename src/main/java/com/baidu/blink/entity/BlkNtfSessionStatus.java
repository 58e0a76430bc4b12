/*
 * Models a session status change notice: the account and role it concerns, the new session status
 * and a short reason, eid, site id, session id, sinfo and adata strings, a list of
 * BlkChangeSessionNode entries, a join action and the join type. The class has only accessors and
 * a toString that prints every field.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通知会话状态
 */
public class BlkNtfSessionStatus implements Serializable {
    /**
     * The account whose session changed; role is kept beside it as a plain int.
     */
    private BlkAccount account;
    private int role;
    //会话状态
    private int sessStatus;
    //会话状态改变原因（简要描述）
    private String reason;
    private int eid;
    /**
     * siteId is a long, as in BlkMessage, while eid is an int.
     */
    private long siteId;
    //会话id
    private String sessionId;

    private String sinfo;
    private String adata;

    /**
     * Not initialised, so it is null until setChangeNodes runs. The list passed in is stored as
     * given.
     */
    private List<BlkChangeSessionNode> changeNodes;
    /**
     * Starts at -1, while every other int field starts at 0. An instance made through the
     * constructor whose setJoinAction never runs reports -1.
     */
    private int joinAction = -1;
    /**
     * 接入客服类型
     */
    private int joinType;

    public BlkAccount getAccount() {
        return account;
    }

    public void setAccount(BlkAccount account) {
        this.account = account;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSessStatus() {
        return sessStatus;
    }

    public void setSessStatus(int sessStatus) {
        this.sessStatus = sessStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<BlkChangeSessionNode> getChangeNodes() {
        return changeNodes;
    }

    public void setChangeNodes(List<BlkChangeSessionNode> changeNodes) {
        this.changeNodes = changeNodes;
    }

    public int getJoinAction() {
        return joinAction;
    }

    public void setJoinAction(int joinAction) {
        this.joinAction = joinAction;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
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

    /**
     * Prints all twelve fields. Strings are wrapped in single quotes, and changeNodes prints
     * through the list's own toString.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkNtfSessionStatus{");
        sb.append("account=").append(account);
        sb.append(", role=").append(role);
        sb.append(", sessStatus=").append(sessStatus);
        sb.append(", reason='").append(reason).append('\'');
        sb.append(", eid=").append(eid);
        sb.append(", siteId=").append(siteId);
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", changeNodes=").append(changeNodes);
        sb.append(", joinAction=").append(joinAction);
        sb.append(", joinType=").append(joinType);
        sb.append('}');
        return sb.toString();
    }
}
