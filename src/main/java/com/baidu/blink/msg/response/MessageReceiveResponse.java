/*
 * Handles an incoming content message. parseData parses the MsgBody and builds a BlkNtfMessage
 * with one BlkMessage per content entry. It then posts it on the EventBus as a LaikeMessage tagged
 * CMD_CONTENT with the sender id. The packet header travels separately through its setter and
 * parsing does not touch it. Failures are printed, and nothing is posted if any step before the
 * post throws.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.model.LaikeMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.protol.sess.nano.SessBody.MsgBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息接收回执Response
 */
public class MessageReceiveResponse extends SessBodyResponse {

    private BlkNtfMessage blkNtfMessage;
    private MsgBody msgBody;
    /**
     * Set only from outside through setHeader; null until then.
     */
    private BLinkPacketHeader header;
    public BlkNtfMessage getBlkNtfMessage() {
        return blkNtfMessage;
    }

    @Override
    protected void parseData(byte[] bodyData) {
        try {
        // 解析 MsgBody
            msgBody = MsgBody.parseFrom(bodyData);
            blkNtfMessage = new BlkNtfMessage();
            blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
            blkNtfMessage.setReason(new String(msgBody.getReason()));
            // Always type 0 here: unlike the reply parsers, success is not checked and the reason
            // is not copied to the error reason.
            blkNtfMessage.setNtfMessageType(0);
            List<BlkMessage> BlkMessages = parserBlkMessage();
            blkNtfMessage.setMessageList(BlkMessages);
            blkNtfMessage.setAdata(new String(msgBody.getAdata()));
            blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
            blkNtfMessage.setSystime(msgBody.getSystime());
            //接收到消息直接通过eventbus发出去
            EventBus.getDefault().post(new LaikeMessage(msgBody.from.id,blkNtfMessage, BLinkCmdType.CMD_CONTENT));
          } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs msgBody from parseData. Each message repeats the body's sender, receiver, roles,
     * adata, sinfo, read type, eid, site id and inherited msgId; empty content gives an empty
     * list.
     */
    public List<BlkMessage> parserBlkMessage() {
        List<BlkMessage> list = new ArrayList<>();

        if (msgBody.content != null && msgBody.content.length > 0) {
            for (MsgBody.Content content : msgBody.content) {
                String cstr = new String(content.content);
                int ctype = content.type;
                long currentTime = content.getTimestamp();

                BlkMessage blkMassage = new BlkMessage();
                BlkAccount blkAccount = new BlkAccount();
                blkAccount.setUserName(new String(msgBody.from.id));
                blkAccount.setAuthType(msgBody.from.authtype);
                blkMassage.setFrom(blkAccount);
                blkMassage.setFromRole(msgBody.fromtype);
                BlkAccount blkAccount1 = new BlkAccount();
                blkAccount1.setUserName(new String(msgBody.to.id));
                blkAccount1.setAuthType(msgBody.to.authtype);
                blkMassage.setTo(blkAccount1);
                blkMassage.setToRole(msgBody.getTotype());
                blkMassage.setMsgid(msgId);
                blkMassage.setContent(cstr);
                blkMassage.setMsgType(ctype);
                blkMassage.setTimestamp(currentTime);
                blkMassage.setAdata(new String(msgBody.getAdata()));
                blkMassage.setSinfo(new String(msgBody.getSinfo()));
                blkMassage.setRead(msgBody.getReadtype());
                blkMassage.setEid(msgBody.eid);
                blkMassage.setSiteId(msgBody.siteid);
                list.add(blkMassage);
            }
        }
        return list;
    }

    @Override
    protected String createProtolBody() {
        return (msgBody != null) ? msgBody.toString() : "";
    }

    public BLinkPacketHeader getHeader() {
        return header;
    }

    public void setHeader(BLinkPacketHeader header) {
        this.header = header;
    }
}
