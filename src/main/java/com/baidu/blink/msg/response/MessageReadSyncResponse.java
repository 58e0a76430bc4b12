/*
 * Turns a read-sync body into a BlkNtfMessage the same way as the read-receipt reply, minus the
 * clear-all flag. It copies session id and reason, sets type 0 on success or 1 otherwise, builds
 * one BlkMessage per content entry, and copies the server time. Failures are printed and leave
 * blkNtfMessage partly filled or null.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody.MsgBody;

import java.util.ArrayList;
import java.util.List;

/**
 *接收已读同步的解析类
 */
public class MessageReadSyncResponse extends BLinkBaseResponse {

    private static final String TAG = "MessageReadSyncResponse";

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
            // The reason text becomes the base error reason whether or not the response succeeded.
            setErrorReason(blkNtfMessage.getReason());
            if (isSuccess()) {
                blkNtfMessage.setNtfMessageType(0);
            } else {
                blkNtfMessage.setNtfMessageType(1);
            }
            List<BlkMessage> BlkMessages = parserBlkMessage();
            blkNtfMessage.setMessageList(BlkMessages);
            blkNtfMessage.setSystime(msgBody.getSystime());
            BlkLogUtil.i("wtf", "MessageReadRequestResponse" + msgBody.getSystime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs msgBody from parseData. Messages share the body's sender, receiver, roles and the
     * inherited msgId. Unlike the other message parsers, it does not set adata, sinfo, read type,
     * eid or site id. Empty content yields an empty list.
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
