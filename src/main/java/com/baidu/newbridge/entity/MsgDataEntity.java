/*
 * Holds one page of message list items plus an int flag for whether more exist.
 */
package com.baidu.newbridge.entity;

public class MsgDataEntity {

    /**
     * 是否有更多消息
     */
    public int isMore;
    /**
     * 消息列表
     */
    public MsgListItemEntity[] msgList;

}
