/*
 * Turns a read-receipt reply body into a BlkNtfMessage. parseData parses the MsgBody, copies
 * session id and reason, and sets the notification type from isSuccess. It builds one BlkMessage
 * per content entry through parserBlkMessage, copies the server time, and reads a CLEAR_ALL_FLAG
 * boolean out of the adata JSON. Outer failures are printed and leave blkNtfMessage partly filled
 * or null.
 */
package com.baidu.blink.msg.response;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.nano.SessBody.MsgBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息已读回执的返回类
 */
public class MessageReadRequestResponse extends BLinkBaseResponse {

    private static final String TAG = "MessageReadRequestResponse";

    private BlkNtfMessage blkNtfMessage;
    /**
     * Set by parseData and read by parserBlkMessage, so parserBlkMessage must run only after a
     * successful parse.
     */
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
            // Type 0 when the base response reports success, 1 otherwise.
            if (isSuccess()) {
                blkNtfMessage.setNtfMessageType(0);
            } else {
                blkNtfMessage.setNtfMessageType(1);
            }
            List<BlkMessage> BlkMessages = parserBlkMessage();
            blkNtfMessage.setMessageList(BlkMessages);
            blkNtfMessage.setSystime(msgBody.getSystime());
            // An inner try lets a bad adata clear only the flag. Empty adata, a missing or
            // JSON-null key, or invalid JSON all give false; for example, adata
            // {"CLEAR_ALL_FLAG":true} gives true.
            try {
                String adata = new String(msgBody.getAdata());
                if (!TextUtils.isEmpty(adata)) {
                    JSONObject DJsonObject = new JSONObject(adata);
                    if (!DJsonObject.isNull("CLEAR_ALL_FLAG")) {
                        boolean flag = DJsonObject.optBoolean("CLEAR_ALL_FLAG");
                        blkNtfMessage.setClearAllRead(flag);
                    } else {
                        blkNtfMessage.setClearAllRead(false);
                    }
                } else {
                    blkNtfMessage.setClearAllRead(false);
                }
            } catch (Exception e) {
                blkNtfMessage.setClearAllRead(false);
            }

            BlkLogUtil.i("wtf", "MessageReadRequestResponse" + msgBody.getSystime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every message repeats the body's sender, receiver, roles, eid, site id and the inherited
     * msgId, and differs only in content, type and timestamp. For example, two content entries
     * give two messages sharing one msgId. No content gives an empty list.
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
