/*
 * Holds one page of the message center's list and its rows. Each ItemModel keeps its type-specific
 * detail as raw text in extData and turns it into an object only when a typed getter is called.
 * The caller picks the getter that matches msgTypeId. The result wrappers pass getDataList,
 * getCurPage and isHasNextPage on to their page loader.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.mine.centernum.model.CenterNumMsgModel;
import com.baidu.newbridge.mine.notice.model.NoticeMsgModel;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleMsgModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.Gson;

import java.util.List;

/**
 * One page of the message center's list: the rows, the page number, whether more follow, and
 * the time of the last row (the next page is asked for from there).
 */
public class MsgListModel implements KeepAttr {

    /** relType of a message about a potential customer (a lead). */
    public static final String RELTYPE_POT_CUST = "POT_CUST";

    /** relType of a message about a customer. */
    public static final String RELTYPE_CUST = "CUST";

    private int curPage;

    private boolean hasNextPage;

    /**
     * Kept as text; this class never parses or checks it.
     */
    private String lastDataTime;

    /**
     * Null when the page carries no rows; the result wrappers hand that null on unchanged.
     */
    private List<ItemModel> dataList;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getLastDataTime() {
        return lastDataTime;
    }

    public void setLastDataTime(String lastDataTime) {
        this.lastDataTime = lastDataTime;
    }

    public List<ItemModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<ItemModel> dataList) {
        this.dataList = dataList;
    }

    /**
     * One message row. extData is the message's detail as JSON text, whose shape depends on its
     * type; the typed getters read it as that type's model.
     */
    public static class ItemModel implements KeepAttr {

        /**
         * Boxed, so it is null when unset, unlike relaId, whose getter turns null into 0.
         */
        private Long msgId;

        /**
         * Pass it to MsgType.fromId to get a named type; for example 9 gives BLKMessageType_Visit,
         * and a number no type has gives BLKMessageType_Unknown.
         */
        private int msgTypeId;

        private String msgDigest;

        private String createTime;

        private int unReadCount;

        /** 1 when the row cannot be swiped to delete it. */
        private int closeSwipe;

        private Long relaId;

        private String relType;

        /**
         * Parsed afresh on every typed getter call, so two calls return two separate objects, and
         * edits to one object are not written back here.
         */
        private String extData;

        /** A new WeChat conversation: the visitor's name and the last message. */
        public String wxName;

        public String chatMessage;

        /** The visitor an unread visitor or user message row opens a chat with. */
        public com.baidu.newbridge.entity.Visitor wxVisitor;

        public Long getMsgId() {
            return msgId;
        }

        public void setMsgId(Long msgId) {
            this.msgId = msgId;
        }

        public int getMsgTypeId() {
            return msgTypeId;
        }

        public void setMsgTypeId(int msgTypeId) {
            this.msgTypeId = msgTypeId;
        }

        public String getMsgDigest() {
            return msgDigest;
        }

        public void setMsgDigest(String msgDigest) {
            this.msgDigest = msgDigest;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }

        public int getCloseSwipe() {
            return closeSwipe;
        }

        public void setCloseSwipe(int closeSwipe) {
            this.closeSwipe = closeSwipe;
        }

        /**
         * The id of the customer or lead the message is about, 0 when it is about none.
         */
        public Long getRelaId() {
            // Unboxes a null id to 0L so callers can compare it without a null check. A stored 0
            // and a missing id therefore look the same.
            return relaId == null ? 0L : relaId;
        }

        public void setRelaId(Long relaId) {
            this.relaId = relaId;
        }

        public String getRelType() {
            return relType;
        }

        public void setRelType(String relType) {
            this.relType = relType;
        }

        public String getExtData() {
            return extData;
        }

        public void setExtData(String extData) {
            this.extData = extData;
        }

        /**
         * Returns null for null or empty text without parsing. Otherwise it parses with a new Gson
         * each call, and any RuntimeException, such as Gson's error on malformed JSON, becomes
         * null. JSON of another type's shape still parses, and the target's unmatched fields keep
         * their defaults.
         */
        private <T> T extDataAs(Class<T> type) {
            if (extData == null || extData.isEmpty()) {
                return null;
            }
            try {
                return new Gson().fromJson(extData, type);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /**
         * Like the four getters below, this returns null when extData is empty or not parseable,
         * so callers must check for null.
         */
        public SystemMsgModel getSystemMsgModel() {
            return extDataAs(SystemMsgModel.class);
        }

        public VisitModel getVisitModel() {
            return extDataAs(VisitModel.class);
        }

        public ScheduleMsgModel getScheduleMsgModel() {
            return extDataAs(ScheduleMsgModel.class);
        }

        public NoticeMsgModel getNoticeMsgModel() {
            return extDataAs(NoticeMsgModel.class);
        }

        public CenterNumMsgModel getCenterNumMsgModel() {
            return extDataAs(CenterNumMsgModel.class);
        }
    }
}
