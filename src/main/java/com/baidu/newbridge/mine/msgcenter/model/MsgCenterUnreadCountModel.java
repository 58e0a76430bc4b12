/*
 * Getter only; the count stays 0 until filled, which reads as no unread messages.
 */
package com.baidu.newbridge.mine.msgcenter.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * The number of unread messages over all types.
 */
public class MsgCenterUnreadCountModel implements KeepAttr {

    private int totalUnRead;

    public int getTotalUnRead() {
        return totalUnRead;
    }
}
