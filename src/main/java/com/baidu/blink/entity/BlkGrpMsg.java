/*
 * Holds one group message: its ids, sender and role, server time, extra data and an ordered list
 * of content nodes of the nested BlkMsgNode type. create() is a plain factory, the same as new
 * BlkGrpMsg(). The node list starts empty rather than null, but setMsgNodeList can replace it,
 * even with null.
 */
package com.baidu.blink.entity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A group message: its sender and role, group and session ids, extra data and content nodes.
 */
public class BlkGrpMsg {
    private BigInteger msgId;
    private String gid;
    private String sid;
    private String adata;
    /**
     * Typed as the base user, so either a BlkCsr or a BlkVisitor can be stored here.
     */
    private BlkBaseUser from;
    private int role;
    private long systemTime;
    /**
     * getMsgNodeList returns this list itself, so adding nodes through it changes the message.
     */
    private List<BlkMsgNode> msgNodeList = new ArrayList<BlkMsgNode>();

    public static BlkGrpMsg create() {
        return new BlkGrpMsg();
    }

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

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAdata() {
        return adata;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public BlkBaseUser getFrom() {
        return from;
    }

    public void setFrom(BlkBaseUser from) {
        this.from = from;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public List<BlkMsgNode> getMsgNodeList() {
        return msgNodeList;
    }

    public void setMsgNodeList(List<BlkMsgNode> msgNodeList) {
        this.msgNodeList = msgNodeList;
    }

    /**
     * One content item of a message: its type, text and time.
     */
    public static class BlkMsgNode {
        private int mType;
        private String msg;
        private long timestamp;

        /**
         * Only the type and text are set here; timestamp stays 0 until setTimestamp is called.
         */
        public BlkMsgNode(int mType, String msg) {
            this.mType = mType;
            this.msg = msg;
        }

        /**
         * Getter and setter names follow the mType field, hence getmType and setmType.
         */
        public int getmType() {
            return mType;
        }

        public void setmType(int mType) {
            this.mType = mType;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
