/*
 * Carries one public field that the caller fills. The static getMsgType reads the list of type ids
 * the message center's own presenter uses.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.mine.msgcenter.MsgListPresenterImpl;
import com.baidu.newbridge.utils.KeepAttr;

/**
 * The message-center list request: the message types (ids joined with commas) whose messages and
 * unread counts are asked for.
 */
public class MessageCenterRequest implements KeepAttr {

    /**
     * Null until assigned; calling the static getMsgType does not set it.
     */
    public String msgType;

    /**
     * The types the message center shows, the same ones its own list asks for.
     */
    public static String getMsgType() {
        return MsgListPresenterImpl.allMsgTypeIds;
    }
}
