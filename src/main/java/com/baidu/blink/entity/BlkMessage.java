/*
 * Models one chat message: sender and receiver accounts with their roles, an id, a type, text
 * content, sinfo and adata strings, a timestamp, a read marker, site id, eid and a flag for
 * messages loaded as history. Apart from the accessors, the only behavior is toString and the
 * nested comparator, which orders messages by timestamp, oldest first.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 消息
 */
public class BlkMessage implements Serializable {
    private BlkAccount from;
    private int fromRole;
    private BlkAccount to;
    private int toRole;
    /**
     * msgid is a long, unlike the int ids eid and msgType.
     */
    private long msgid;
    // 消息类型
    private int msgType;
    private String content;
    private String sinfo;
    private String adata;

    /**
     * This is the only field MessageTimeComparator reads; its unit is not fixed by this class.
     */
    private long timestamp;
    //是否已读
    private int read;
    /**
     * siteId is a long here, while BlkNtfVisitorNewStatus.Content declares its siteId as an int.
     */
    private long siteId;
    private int eid;
    //是否是历史消息
    private boolean historyMessage = false;

    public BlkAccount getFrom() {
        return from;
    }

    public void setFrom(BlkAccount from) {
        this.from = from;
    }

    public int getFromRole() {
        return fromRole;
    }

    public void setFromRole(int fromRole) {
        this.fromRole = fromRole;
    }

    public BlkAccount getTo() {
        return to;
    }

    public void setTo(BlkAccount to) {
        this.to = to;
    }

    public int getToRole() {
        return toRole;
    }

    public void setToRole(int toRole) {
        this.toRole = toRole;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getMsgid() {
        return msgid;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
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

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public boolean isHistoryMessage() {
        return historyMessage;
    }

    public void setHistoryMessage(boolean historyMessage) {
        this.historyMessage = historyMessage;
    }

    /**
     * The string fields are wrapped in single quotes, so a null content prints as 'null'. The from
     * and to accounts print through their own toString.
     */
    @Override
    public String toString() {
        return "BlkMessage{" +
                "from=" + from +
                ", fromRole=" + fromRole +
                ", to=" + to +
                ", toRole=" + toRole +
                ", msgid=" + msgid +
                ", msgType=" + msgType +
                ", content='" + content + '\'' +
                ", sinfo='" + sinfo + '\'' +
                ", adata='" + adata + '\'' +
                ", timestamp=" + timestamp +
                ", read=" + read +
                ", siteId=" + siteId +
                ", eid=" + eid +
                ", historyMessage=" + historyMessage +
                '}';
    }

    //按消息时间升序排序
    public static class MessageTimeComparator<T extends BlkMessage> implements Comparator<T> {

        /**
         * Long.compare returns a negative, zero or positive value without the overflow risk of
         * subtracting two longs. For timestamps 5 and 3, the result is positive, so the message
         * stamped 3 sorts first. Equal timestamps give 0, so a stable sort such as
         * Collections.sort keeps them in input order.
         */
        @Override
        public int compare(BlkMessage lhs, BlkMessage rhs) {
            return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
        }
    }
}
