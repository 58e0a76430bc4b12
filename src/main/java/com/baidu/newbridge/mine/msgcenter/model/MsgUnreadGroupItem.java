/*
 * A read-only pair of a message type number and its unread count. With no setters or constructor,
 * both stay 0 unless filled by field access.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * How many unread messages one message type has.
 */
public class MsgUnreadGroupItem implements KeepAttr {

    private int msgType;

    private int unreadCount;

    public int getMsgType() {
        return msgType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
