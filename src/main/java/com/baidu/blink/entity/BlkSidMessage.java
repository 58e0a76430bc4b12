/*
 * Groups pushed notifications for one session id, with an int hasMore marker.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

public class BlkSidMessage implements Serializable {
    private String sessionId;
    private int hasMore;
    private List<BlkNtfMessage> messageList;

    /**
     * The class has no no-argument constructor, so callers must give all three values when
     * creating an instance. The list is stored as given.
     */
    public BlkSidMessage(String sessionId, int hasMore, List<BlkNtfMessage> messageList) {
        this.sessionId = sessionId;
        this.hasMore = hasMore;
        this.messageList = messageList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the raw int despite the boolean-style name. Its values are not defined here.
     */
    public int isHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<BlkNtfMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<BlkNtfMessage> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkSidMessage{");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", hasMore=").append(hasMore);
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }
}
