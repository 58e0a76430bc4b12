/*
 * A plain holder of a group-info answer: the answering message id as a BigInteger, the group id,
 * the member count and a success flag. All are null, 0 or false until set.
 */
package com.baidu.blink.entity;

import java.math.BigInteger;

/**
 * A group's information as the server answers it.
 */
public class BlkGrpInfo {
    private BigInteger msgId;
    private String gid;
    private int memberCount;
    private boolean success;

    public BigInteger getMsgId() {
        return msgId;
    }

    public void setMsgId(BigInteger msgId) {
        this.msgId = msgId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
