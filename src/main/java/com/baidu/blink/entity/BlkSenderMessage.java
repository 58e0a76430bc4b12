/*
 * Groups pushed notifications from one sender account, together with its role and an int hasMore
 * marker.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

public class BlkSenderMessage implements Serializable {
    private List<BlkNtfMessage> messageList;
    private BlkAccount blkAccount;
    private int role;
    /**
     * Kept as an int, and isHasMore returns this int despite the boolean-style name. Its values
     * are not defined here.
     */
    private int hasMore;

    /**
     * Leaves messageList and blkAccount null and both ints at 0.
     */
    public BlkSenderMessage(){
    }

    /**
     * Parameters run account, role, hasMore, list. The list is stored as given.
     */
    public BlkSenderMessage(BlkAccount blkAccount, int role, int hasMore, List<BlkNtfMessage> messageList) {
        this.hasMore = hasMore;
        this.messageList = messageList;
        this.blkAccount = blkAccount;
        this.role = role;
    }

    public BlkAccount getBlkAccount() {
        return blkAccount;
    }

    public void setBlkAccount(BlkAccount blkAccount) {
        this.blkAccount = blkAccount;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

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
        final StringBuffer sb = new StringBuffer("BlkSenderMessage{");
        sb.append("blkAccount=").append(blkAccount);
        sb.append(", hasMore=").append(hasMore);
        sb.append(", role=").append(role);
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }
}
