/*
 * Decodes an offline-message list acknowledgement into one sender bundle and one visitor status.
 * parseData parses the protobuf ack and stops with an error when the result code is nonzero.
 * Otherwise it turns every message body into a notification message, and parserBlkMessage supplies
 * the per-content messages for each one. blkSenderMessage and blkVisitorStatus are public fields
 * that parseData fills as a side effect. createProtolBody reads blkSenderMessage, so its log text
 * reflects only the most recent parse.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkSenderMessage;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.Utils;
import com.baidu.protol.offline_protocol.nano.Offline;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfflineMessageResponse extends BLinkBaseResponse {
    private static final String TAG = "OfflineMessageResponse";

    /**
     * Holds the acknowledgement decoded by the latest parseData call; it keeps its old value if
     * parseFrom throws.
     */
    protected Offline.get_offline_list_ack ack;
    public BlkSenderMessage blkSenderMessage;
    /**
     * Recreated at the start of every parseData call, before the result check, so even a failed
     * ack leaves a fresh empty status object rather than null.
     */
    public BlkVisitorStatus blkVisitorStatus;

    public OfflineMessageResponse() {
        super();
    }

    @Override
    protected void parseData(byte[] data) {
        try {
            blkVisitorStatus = new BlkVisitorStatus();
            ack = Offline.get_offline_list_ack.parseFrom(data);
            // A nonzero result marks the response failed with error type 10 and the server's
            // result code; blkSenderMessage keeps its previous value, which is null on first use.
            if (ack.result != 0) {
                setErrorType(10);
                setErrorCode(ack.result);
                setSuccess(false);
                return;
            }

            blkSenderMessage = new BlkSenderMessage();
            SessBody.MsgBody[] msgb = ack.msgs;
            BlkNtfMessage bMessage = null;
            blkSenderMessage.setHasMore(ack.more);

            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(ack.sender.id));
            blkAccount.setAuthType(ack.sender.authtype);
            blkSenderMessage.setBlkAccount(blkAccount);
            List<BlkNtfMessage> messageList = new ArrayList<BlkNtfMessage>();
            // The list is attached to the bundle before the loop fills it, so the bundle sees
            // every message added below.
            blkSenderMessage.setMessageList(messageList);
            blkVisitorStatus.setAccount(blkAccount);

            // Every iteration overwrites the same visitor status, so after the loop it describes
            // only the last body in ack.msgs; its status is always set to 5 here.
            for (SessBody.MsgBody mb : msgb) {
                blkVisitorStatus.setChangeTime(mb.getSystime());
                blkVisitorStatus.setStatus(5);
                blkVisitorStatus.setSessionId(new String(mb.getSessionid()));
                blkVisitorStatus.setSinfo(new String(mb.getSinfo()));
                blkVisitorStatus.setAdata(new String(mb.getAdata()));
                blkVisitorStatus.setSiteId((int)mb.siteid);
                blkVisitorStatus.setEid(mb.eid);
                bMessage = new BlkNtfMessage();
                bMessage.setSessionId(new String(mb.getSessionid()));
                bMessage.setReason(new String(mb.getReason()));
                bMessage.setNtfMessageType(0);
                bMessage.setMessageList(parserBlkMessage(mb));
                bMessage.setSystime(mb.getSystime());
                bMessage.setAdata(new String(mb.getAdata()));
                bMessage.setSinfo(new String(mb.getSinfo()));
                // Inserting at index 0 reverses arrival order: bodies A, B, C in the ack end up as
                // C, B, A in the list.
                messageList.add(0, bMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expands one body into one BlkMessage per content entry and copies the body's sender,
     * recipient, roles, read flag, eid, site id and adata onto each; null or empty content yields
     * an empty list.
     */
    public List<BlkMessage> parserBlkMessage(SessBody.MsgBody msgBody) {
        List<BlkMessage> list = new ArrayList<BlkMessage>();
        // 如果content为空不做任何处理
        if (null == msgBody.content || 0 >= msgBody.content.length)
            return list;
        for (SessBody.MsgBody.Content content : msgBody.content) {
            String contentMsg = new String(content.content);
            int messageType = content.type;
            long timestamp = content.getTimestamp();
            BlkMessage blkMessage = new BlkMessage();
            blkMessage.setHistoryMessage(true);
            BlkAccount blkAccount = new BlkAccount();
            blkAccount.setUserName(new String(msgBody.from.id));
            blkAccount.setAuthType(msgBody.from.authtype);
            blkMessage.setFrom(blkAccount);
            blkMessage.setFromRole(msgBody.fromtype);
            BlkAccount to = new BlkAccount();
            to.setUserName(new String(msgBody.to.id));
            to.setAuthType(msgBody.to.authtype);
            blkMessage.setTo(to);
            blkMessage.setToRole(msgBody.getTotype());
            // Every message first gets a freshly generated id, which is also stored in this.msgId,
            // so the field ends up holding the id made for the last content entry.
            this.msgId = Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId());
            blkMessage.setMsgid(this.msgId);
            blkMessage.setContent(contentMsg);
            blkMessage.setMsgType(messageType);
            blkMessage.setTimestamp(timestamp);
            blkMessage.setRead(msgBody.getReadtype());
            blkMessage.setEid(msgBody.eid);
            blkMessage.setSiteId(msgBody.siteid);
            try {
                // When adata is a JSON object with a "msgId" key, its value replaces the generated
                // id: adata {"msgId":"42"} gives msgid 42. Non-JSON adata or a non-numeric value
                // throws, the exception is printed, and the generated id stays.
                JSONObject jsonObject = new JSONObject(new String(msgBody.getAdata()));
                if (jsonObject.has("msgId")) {
                    blkMessage.setMsgid(Long.valueOf(jsonObject.getString("msgId")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            blkMessage.setAdata(new String(msgBody.getAdata()));
            list.add(blkMessage);
        }
        return list;
    }

    @Override
    protected String createProtolBody() {
        // Writes one entry per notification message: its session id, the first content when there
        // is one, then the first message's msgid.
        StringBuffer body = new StringBuffer("");
        try {
            body.append("MessageList: [");
            if (blkSenderMessage != null && blkSenderMessage.getMessageList() != null) {
                for (BlkNtfMessage imsessionmessageBlk : blkSenderMessage.getMessageList()) {
                    body.append(imsessionmessageBlk.getSessionId() + " content:"
                            + (null != imsessionmessageBlk.getMessageList()
                            && !imsessionmessageBlk.getMessageList().isEmpty() ? imsessionmessageBlk
                            .getMessageList().get(0).getContent() + "  ,  " : "")
                            + imsessionmessageBlk.getMessageList().get(0).getMsgid());
                }
            }
            body.append("]\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body.toString();
    }
}
