/*
 * Holds the result of fetching offline messages by session id. Messages are grouped both per
 * session as BlkSidMessage and per sender as BlkSenderMessage, and a public command type rides
 * along.
 */
package com.baidu.blink.entity;

import com.baidu.blink.msg.protocol.BLinkCmdType;

import java.io.Serializable;
import java.util.List;

/**
 * 按会话id获取离线消息接口返回结果
 */
public class BlkOfflineSidResponse implements Serializable{
    private List<BlkSenderMessage> senderMessages;
    private List<BlkSidMessage> sidMessages;
    /**
     * Neither the constructor nor toString touches this field, so it stays null until assigned
     * directly.
     */
    public BLinkCmdType cmdType;

    /**
     * The session list comes first and the sender list second, the reverse of the field order.
     * Both are stored without copying.
     */
    public BlkOfflineSidResponse(List<BlkSidMessage> sidMessages, List<BlkSenderMessage> senderMessages) {
        this.sidMessages = sidMessages;
        this.senderMessages = senderMessages;
    }

    public List<BlkSenderMessage> getSenderMessages() {
        return senderMessages;
    }

    public void setSenderMessages(List<BlkSenderMessage> senderMessages) {
        this.senderMessages = senderMessages;
    }

    public List<BlkSidMessage> getSidMessages() {
        return sidMessages;
    }

    public void setSidMessages(List<BlkSidMessage> sidMessages) {
        this.sidMessages = sidMessages;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkOfflineSidResponse{");
        sb.append("senderMessages=").append(senderMessages);
        sb.append(", sidMessages=").append(sidMessages);
        sb.append('}');
        return sb.toString();
    }
}
