/*
 * Bundles a bid byte array, a notification message and a visitor in public mutable fields; the
 * constructor stores the references as given, so the bid array stays shared with the caller.
 */
package com.baidu.newbridge.home.model;

import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.newbridge.entity.Visitor;

/**
 * ============================================================
 * 描述：发送者自定义的对象
 * <p>
 * ============================================================
 */

public class WXMessageHome {

    public byte[] bid;

    public BlkNtfMessage msg;

    public Visitor visitor;

    public WXMessageHome(byte[] bid,
                         BlkNtfMessage msg,
                         Visitor visitor) {
        this.bid = bid;
        this.msg = msg;
        this.visitor = visitor;
    }

}
