/*
 * Groups the two halves of fetching a group's messages by group id. MsgCondition says which group,
 * how many messages and what time range; BlkGetGrpMsgReqGidAck holds the answer and its message
 * list. Both are plain holders, and the answer's list is created once and only grows through
 * addMsg.
 */
package com.baidu.blink.entity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Getting a group's messages by group id: the request condition and the answer.
 */
public class BlkGetGrpMsgReqGid {

    /**
     * Which messages to get: the group, how many and the time range.
     */
    public static class MsgCondition {
        private String grpId;
        private int size;
        private long starttime;
        private long endtime;

        /**
         * The empty constructor leaves grpId null and the numbers at 0, to be filled through the
         * setters.
         */
        public MsgCondition() {
        }

        public MsgCondition(String grpId, int size, long starttime, long endtime) {
            this.grpId = grpId;
            this.size = size;
            this.starttime = starttime;
            this.endtime = endtime;
        }

        public String getGrpId() {
            return grpId;
        }

        public void setGrpId(String grpId) {
            this.grpId = grpId;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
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
    }

    /**
     * The answer: success and reason, the group, whether more messages are left, and the
     * messages.
     */
    public static class BlkGetGrpMsgReqGidAck {
        /**
         * A BigInteger, so ids larger than a long can hold are kept exactly.
         */
        private BigInteger msgId;
        private boolean success;
        private String reason;
        private String grpId;
        /**
         * Stored as an int exactly as set; nothing here maps it to true or false.
         */
        private int more;
        /**
         * Final and never replaced, so addMsg and getMsgs always work on the same list. getMsgs
         * returns the list itself, so changes made through it show here.
         */
        private final List<BlkGrpMsg> msgs = new ArrayList<BlkGrpMsg>();

        public BigInteger getMsgId() {
            return msgId;
        }

        public void setMsgId(BigInteger msgId) {
            this.msgId = msgId;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getGrpId() {
            return grpId;
        }

        public void setGrpId(String grpId) {
            this.grpId = grpId;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<BlkGrpMsg> getMsgs() {
            return msgs;
        }

        /**
         * Appends in call order and accepts null or duplicate messages.
         */
        public void addMsg(BlkGrpMsg msg) {
            msgs.add(msg);
        }
    }
}
