/*
 * Message-centre counts held as ints, with msgs left untyped as Object.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

public class MessageCenterResponse implements KeepAttr {

    public int totalCount;
    public int totalUnread;
    public int totalNew;
    public Object msgs;
}
