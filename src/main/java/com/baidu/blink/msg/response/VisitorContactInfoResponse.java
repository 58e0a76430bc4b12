/*
 * Decodes a session message body holding a visitor's contact info into a BlkNtfMessage, then
 * caches it and broadcasts it. parseData parses the protobuf bytes and fills the notification's
 * session id, reason, type, adata, sinfo and timestamp. It also fills the message list, which
 * parserBlkMessage builds from the same msgBody. It then stores the notification under the sender
 * id through PotCustMsgUtil and posts a LaikeMessage tagged CMD_GET_VST_CTCT_INFO on the default
 * EventBus. parserBlkMessage and createProtolBody read the msgBody field, so parseData must run
 * first.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.model.LaikeMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.utils.PotCustMsgUtil;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据 sesionId 请求客户基础信息
 */
public class VisitorContactInfoResponse extends BLinkBaseResponse {

    /**
     * Created anew on each parseData call and null before that; it is left partly filled if
     * parsing throws midway.
     */
    private BlkNtfMessage blkNtfMessage;
    /**
     * Decoded body kept for parserBlkMessage and createProtolBody; it is protected, so subclasses
     * can read it too.
     */
    protected SessBody.MsgBody msgBody;

    public BlkNtfMessage getBlkNtfMessage() {
        return blkNtfMessage;
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            this.msgBody = SessBody.MsgBody.parseFrom(data);
            blkNtfMessage = new BlkNtfMessage();
            blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
            blkNtfMessage.setReason(new String(this.msgBody.getReason()));
            setErrorReason(blkNtfMessage.getReason());
            // The notification type is 2 when the response counts as successful and 1 otherwise.
            if (isSuccess()) {
                blkNtfMessage.setNtfMessageType(2);
            } else {
                blkNtfMessage.setNtfMessageType(1);
            }
            List<BlkMessage> blkMessages = parserBlkMessage();
            blkNtfMessage.setMessageList(blkMessages);
            blkNtfMessage.setAdata(new String(msgBody.getAdata()));
            blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
            blkNtfMessage.setSystime(msgBody.getSystime());
            // The notification and this response both take the server's systime as their
            // timestamp.
            setTimestamp(msgBody.getSystime());
            //放入
            PotCustMsgUtil.updatePotCustCache(this.msgBody.from.id,blkNtfMessage);
            LaikeMessage laikeMessage = new LaikeMessage(this.msgBody.from.id, blkNtfMessage, BLinkCmdType.CMD_GET_VST_CTCT_INFO);
            EventBus.getDefault().post(laikeMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
    }


    /**
     * Produces one BlkMessage per content entry; a null or empty content array gives an empty
     * list. Each message copies the shared sender, receiver, roles, adata, sinfo, read flag, eid
     * and site id from msgBody. Only its text, type and timestamp come from its own entry, so
     * three entries yield three messages with the same from/to. msgBody must already be set.
     */
    public List<BlkMessage> parserBlkMessage() {

        List<BlkMessage> blkMessages = new ArrayList<>();

        if (msgBody.content != null && msgBody.content.length > 0) {

            for (SessBody.MsgBody.Content content : msgBody.content) {

                String temp = new String(content.content);
                int msgType = content.type;
                long timestamp = content.getTimestamp();
                BlkMessage blkMessage = new BlkMessage();

                BlkAccount from = new BlkAccount();
                from.setUserName(new String(msgBody.from.id));
                from.setAuthType(msgBody.from.authtype);
                blkMessage.setFrom(from);
                blkMessage.setFromRole(msgBody.fromtype);

                BlkAccount to = new BlkAccount();
                to.setUserName(new String(msgBody.to.id));
                to.setAuthType(msgBody.to.authtype);
                blkMessage.setTo(to);
                blkMessage.setToRole(msgBody.getTotype());

                // msgId comes from the base response, so every message in the list shares it.
                blkMessage.setMsgid(this.msgId);
                blkMessage.setContent(temp);
                blkMessage.setMsgType(msgType);
                blkMessage.setTimestamp(timestamp);
                blkMessage.setAdata(new String(msgBody.getAdata()));
                blkMessage.setSinfo(new String(msgBody.getSinfo()));
                blkMessage.setRead(msgBody.getReadtype());
                blkMessage.setEid(msgBody.eid);
                blkMessage.setSiteId(msgBody.siteid);
                blkMessages.add(blkMessage);

            }
        }
        return blkMessages;
    }


}
