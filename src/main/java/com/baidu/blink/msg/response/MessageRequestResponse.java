/*
 * Turns the reply to a message request into a BlkNtfMessage. parseData parses the MsgBody, copies
 * session id and reason, and picks type 2 on success or 1 on failure. It builds one BlkMessage per
 * content entry via parserBlkMessage and copies adata, sinfo and the server time, which also
 * becomes the response timestamp. Failures are printed and leave blkNtfMessage partly filled or
 * null.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.protol.sess.nano.SessBody.MsgBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息请求的返回实体类
 */
public class MessageRequestResponse extends BLinkBaseResponse {

    private static final String TAG = "MessageRequestResponse";

    private BlkNtfMessage blkNtfMessage;
    protected MsgBody msgBody;

    public BlkNtfMessage getBlkNtfMessage() {
        return blkNtfMessage;
    }

    @Override
    protected void parseData(byte[] bodyData) {
        try {
            msgBody = MsgBody.parseFrom(bodyData);
            blkNtfMessage = new BlkNtfMessage();
            blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
            blkNtfMessage.setReason(new String(msgBody.getReason()));
            setErrorReason(blkNtfMessage.getReason());
            if (isSuccess()) {
                // Success gives type 2 here, whereas the read-receipt parsers use 0.
                blkNtfMessage.setNtfMessageType(2);
            } else {
                blkNtfMessage.setNtfMessageType(1);
            }
            List<BlkMessage> BlkMessages = parserBlkMessage();
            blkNtfMessage.setMessageList(BlkMessages);
            blkNtfMessage.setAdata(new String(msgBody.getAdata()));
            blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
            blkNtfMessage.setSystime(msgBody.getSystime());
            // The server time is stored both on the notification and on the base response.
            setTimestamp(msgBody.getSystime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs msgBody from parseData. Each content entry becomes a message sharing the body's
     * sender, receiver, roles, adata, sinfo, read type, eid, site id and inherited msgId; empty
     * content gives an empty list.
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


}
